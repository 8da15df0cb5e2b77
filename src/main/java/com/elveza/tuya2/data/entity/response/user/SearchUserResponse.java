/*
 * Extends BaseResponse with a data payload holding a list of UserInfo entries, even though the
 * field is named user.
 */
package com.elveza.tuya2.data.entity.response.user;

import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

public class SearchUserResponse extends BaseResponse{
    public Data data;

    public class Data {
        public List<UserInfo> user;
    }
}
