/*
 * Extends BaseResponse with a data payload holding a list of Follower entries in the field named
 * followers.
 */
package com.elveza.tuya2.data.entity.response.user;

import com.elveza.tuya2.data.entity.Follower;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

public class GetUserFollowerListResponse extends BaseResponse {
    public Data data;

    public class Data{
        public List<Follower> followers; //粉丝列表
    }
}
