/*
 * Extends BaseResponse with a data payload holding a list of Following entries in the field named
 * followings.
 */
package com.elveza.tuya2.data.entity.response.user;

import com.elveza.tuya2.data.entity.Following;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

public class GetUserFollowingListResponse extends BaseResponse{
    public Data data;

    public class Data {
        public List<Following> followings;
    }
}
