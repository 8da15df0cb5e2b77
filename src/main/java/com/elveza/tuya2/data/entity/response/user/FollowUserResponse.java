/*
 * Extends BaseResponse with a data payload that carries a single long count.
 */
package com.elveza.tuya2.data.entity.response.user;

import com.elveza.tuya2.data.entity.response.BaseResponse;

public class FollowUserResponse extends BaseResponse{
    public Data data;

    public class Data {
        public long followersCount; //被关注用户的粉丝数量
    }
}
