/*
 * Response for clearing user notifications; same shape as the system variant, with udpateTime in
 * Data.
 */
package com.elveza.tuya2.data.entity.response.notification;

import com.elveza.tuya2.data.entity.response.BaseResponse;

public class ClearUserNotificationResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String udpateTime;
    }

}
