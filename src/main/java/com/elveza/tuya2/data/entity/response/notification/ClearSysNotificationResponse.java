/*
 * Response for clearing system notifications, returning a time string in the Data field
 * udpateTime.
 */
package com.elveza.tuya2.data.entity.response.notification;

import com.elveza.tuya2.data.entity.response.BaseResponse;

public class ClearSysNotificationResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String udpateTime;
    }

}
