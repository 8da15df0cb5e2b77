/*
 * Response to the password-retrieval SMS request; data gives the send time, an integer expiresIn
 * and that request's SMS id.
 */
package com.elveza.tuya2.data.entity.response.register;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe: 找回密码获取手机验证码发送短信的响应参数
 */
public class PasswordRetrievalSmsCodeResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String smsSendTime;
        public int expiresIn;
        public String retrievalPasswordSmsId;
    }



}
