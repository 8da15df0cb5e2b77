/*
 * Extends BaseResponse with a data payload whose only field is a deleteTime string.
 */
package com.elveza.tuya2.data.entity.response.user;

import com.elveza.tuya2.data.entity.response.BaseResponse;

public class RemoveBindInfoResponse extends BaseResponse{
    public Data data;

    public class Data {
        public String deleteTime;
    }
}
