/*
 * Response for device login, whose Data carries only a ServerToken and no user info, unlike
 * LoginResponse.
 */
package com.elveza.tuya2.data.entity.response.login;

import com.elveza.tuya2.data.entity.ServerToken;
import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * <p>文件描述：设备登录API返回值类<p>
 */
public class DeviceLoginResponse extends BaseResponse {
    public Data data;

    public class Data {
        public ServerToken token;
    }
}
