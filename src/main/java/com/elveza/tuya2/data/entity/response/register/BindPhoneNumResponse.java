/*
 * Response extending BaseResponse; its data holds the bound phone number and the binding time,
 * both as strings.
 */
package com.elveza.tuya2.data.entity.response.register;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe: 绑定手机号返回的参数
 */
public class BindPhoneNumResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String phoneNumber;
        public String bindingTime;
    }


}
