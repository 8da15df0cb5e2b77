/*
 * Extends BaseResponse with a data payload holding one UserServerSettings object in the field
 * named settings.
 */
package com.elveza.tuya2.data.entity.response.user;

import com.elveza.tuya2.data.entity.UserServerSettings;
import com.elveza.tuya2.data.entity.response.BaseResponse;

public class ModifyUserSettingsResponse extends  BaseResponse {
    public Data data;

    public class Data {
        public UserServerSettings settings;
    }
}
