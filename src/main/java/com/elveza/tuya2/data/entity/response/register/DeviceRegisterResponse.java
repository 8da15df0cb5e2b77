/*
 * Response for device registration, extending BaseResponse with a data object that holds the
 * device id as a string, though the sample value is numeric.
 */
package com.elveza.tuya2.data.entity.response.register;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * Describe: 设备管理注册设备响应参数
 */
public class DeviceRegisterResponse extends BaseResponse {

    /**
     * data : {"deviceId":"12345677789"}
     */

    public Data data;

    public class Data {
        /**
         * deviceId : 12345677789
         */

        public String deviceId;
    }

}
