/*
 * Response to the registration SMS request; data gives the send time, an integer expiresIn and the
 * registration SMS id.
 */
package com.elveza.tuya2.data.entity.response.register;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe: 注册发送短信返回的结果
 */
public class RegisterSmsCodeResponse extends BaseResponse {

    public Data data;


    public class Data {
        public String smsSendTime;
        public int expiresIn;
        public String registerSmsId;
    }
}
