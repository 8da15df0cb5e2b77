/*
 * Response for an unread notification count, given as a single long unreadCount inside Data.
 */
package com.elveza.tuya2.data.entity.response.notification;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 *<p>文件描述：获取未读通知数API的返回值类<p>
 */
public class GetUnreadNotificationCountResponse extends BaseResponse {

    public Data data;

    public class Data {
        public long unreadCount;
    }
}
