/*
 * Extends BaseResponse with a data payload holding a list of BlackListMember entries in the field
 * named blacklist.
 */
package com.elveza.tuya2.data.entity.response.user;

import com.elveza.tuya2.data.entity.BlackListMember;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

public class GetUserBlackListResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<BlackListMember> blacklist;
    }
}
