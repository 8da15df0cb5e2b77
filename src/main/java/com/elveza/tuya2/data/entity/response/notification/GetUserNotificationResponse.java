/*
 * Response for fetching a user's notifications; Data holds a List of UserNotification under the
 * field name userNotice, beside message and errorCode.
 */
package com.elveza.tuya2.data.entity.response.notification;

import com.elveza.tuya2.data.entity.UserNotification;
import com.elveza.tuya2.data.entity.response.BaseResponse;

import java.util.List;

/**
 *<p>文件描述：获取用户消息通知API返回值类<p>
 */
public class GetUserNotificationResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<UserNotification> userNotice;
    }
}
