/*
 * Response for logout, carrying the logout time as a string inside Data.
 */
package com.elveza.tuya2.data.entity.response.login;

import com.elveza.tuya2.data.entity.response.BaseResponse;

public class LogoutResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String logoutTime;

    }
}
