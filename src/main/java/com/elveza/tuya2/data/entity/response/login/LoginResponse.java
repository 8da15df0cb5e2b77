/*
 * Login response whose Data carries the UserInfo, the ServerToken and an int isRegister flag;
 * ThirdPartyLoginResponse extends it without adding any fields.
 */
package com.elveza.tuya2.data.entity.response.login;

import com.elveza.tuya2.data.entity.ServerToken;
import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * <p>文件描述：登录API的回调类<p>
 */
public class LoginResponse extends BaseResponse {
    private static final long serialVersionUID = 1592575109299881763L;
    public Data data;

    public class Data {
        public UserInfo user;
        public ServerToken token;
        public int isRegister;
    }
}
