/*
 * Response for fetching system notifications; Data holds a List of SystemNotification under the
 * field name systemNotice, with the inherited error fields.
 */
package com.elveza.tuya2.data.entity.response.notification;

import com.elveza.tuya2.data.entity.SystemNotification;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

/**
 * <p>文件描述：获取系统通知API返回值类<p>
 */
public class GetSysNotificationResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<SystemNotification> systemNotice;
    }
}
