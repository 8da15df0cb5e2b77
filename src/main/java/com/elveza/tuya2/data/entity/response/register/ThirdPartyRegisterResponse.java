/*
 * Response for third-party registration, with the same shape as the phone-number registration
 * response: a data object holding a string user id.
 */
package com.elveza.tuya2.data.entity.response.register;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe: 第三方注册的响应参数
 */
public class ThirdPartyRegisterResponse extends BaseResponse {

    /**
     * data : {"userId":"12345677789"}
     */

    public Data data;

    public class Data {
        /**
         * userId : 12345677789
         */

        public String userId;
    }
}
