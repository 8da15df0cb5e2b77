/*
 * Response to a phone-binding SMS request; data gives the send time, an integer expiresIn and the
 * SMS id.
 */
package com.elveza.tuya2.data.entity.response.register;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe: 绑定手机号获取边界手机号短信的响应参数
 */
public class BindPhoneNumSmsCodeResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String smsSendTime;
        public int expiresIn;
        public String bindingPhoneNumberSmsId;
    }


}
