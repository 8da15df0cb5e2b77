/*
 * Response for requesting a login SMS code, returning the send time, the SMS id and an int
 * expiresIn.
 */
package com.elveza.tuya2.data.entity.response.login;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * <p>文件描述：登录验证码API的返回值类<p>
 */


public class LoginSmsCodeResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String smsSendTime;
        public String vcodeLoginSmsId;
        public int expiresIn;
    }
}
