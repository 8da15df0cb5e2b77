/*
 * Extends BaseResponse with a data payload whose only field is an unBlacklistedTime string.
 */
package com.elveza.tuya2.data.entity.response.user;

import com.elveza.tuya2.data.entity.response.BaseResponse;

public class RemoveUserFromBlackListResponse extends BaseResponse {
    public Data data;



    public class Data {
        public String unBlacklistedTime;

    }
}
