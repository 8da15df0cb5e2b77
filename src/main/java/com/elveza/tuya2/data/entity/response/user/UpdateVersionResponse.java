/*
 * Extends BaseResponse with a data payload holding one Version object in the field named version.
 */
package com.elveza.tuya2.data.entity.response.user;

import com.elveza.tuya2.data.entity.Version;
import com.elveza.tuya2.data.entity.response.BaseResponse;

public class UpdateVersionResponse extends BaseResponse{
    public Data data;

    public class Data {
        public Version version;
    }
}
