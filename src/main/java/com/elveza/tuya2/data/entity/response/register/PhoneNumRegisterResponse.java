/*
 * Response for phone-number registration, extending BaseResponse with a data object that holds the
 * user id as a string, though the sample value is numeric.
 */
package com.elveza.tuya2.data.entity.response.register;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe: 手机号注册的返回参数
 */
public class PhoneNumRegisterResponse extends BaseResponse {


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
