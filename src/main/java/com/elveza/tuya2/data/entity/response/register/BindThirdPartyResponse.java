/*
 * Response for binding a third-party account; data holds the platform type and the binding time as
 * strings.
 */
package com.elveza.tuya2.data.entity.response.register;

import com.google.gson.annotations.SerializedName;
import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe: 绑定第三方账号的返回参数
 */
public class BindThirdPartyResponse extends BaseResponse {

    public Data data;

    public class Data {
        /**
         * Read from the JSON key "third", not from the field name.
         */
        @SerializedName("third")
        public String thirdPlatformType;
        public String bindingTime;
    }

}
