/*
 * Extends BaseResponse with a payload of one UserInfo plus two flags, isBlacklist and isFollowed,
 * which are kept as strings rather than booleans.
 */
package com.elveza.tuya2.data.entity.response.user;

import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.entity.response.BaseResponse;

public class GetUserInfoResponse extends BaseResponse{
    public Data data;

    public class Data {
        public UserInfo user;
        public String isBlacklist;
        public String isFollowed;
    }
}
