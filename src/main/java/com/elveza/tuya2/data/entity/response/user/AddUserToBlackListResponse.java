/*
 * Extends BaseResponse with a data payload whose only field is the blacklisting time, kept as a
 * string.
 */
package com.elveza.tuya2.data.entity.response.user;

import com.elveza.tuya2.data.entity.response.BaseResponse;

public class AddUserToBlackListResponse extends BaseResponse {
    public Data data;



    public class Data {
        public String blacklistedTime;

    }
}
