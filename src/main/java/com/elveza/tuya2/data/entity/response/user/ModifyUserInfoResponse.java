/*
 * Extends BaseResponse with a data payload holding one UserInfo in the field named user.
 */
package com.elveza.tuya2.data.entity.response.user;

import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.entity.response.BaseResponse;

public class ModifyUserInfoResponse extends BaseResponse{
    public Data data;

    public class Data {
        public UserInfo user;
    }
}
