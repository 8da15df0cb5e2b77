/*
 * Extends BaseResponse with a data payload holding a list of Author entries in the field named
 * friend.
 */
package com.elveza.tuya2.data.entity.response.user;

import com.elveza.tuya2.data.entity.Author;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

public class GetFriendRankListResponse extends BaseResponse{
    public Data data;

    public class Data {
        public List<Author> friend;
    }
}
