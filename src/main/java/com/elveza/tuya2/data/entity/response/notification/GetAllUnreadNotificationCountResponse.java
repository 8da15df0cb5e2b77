/*
 * Response for the total unread notification count, held as an UnreadCount object rather than a
 * plain number inside Data.
 */
package com.elveza.tuya2.data.entity.response.notification;

import com.elveza.tuya2.data.entity.UnreadCount;
import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 *<p>文件描述：获取总的未读通知数API返回值类<p>
 */
public class GetAllUnreadNotificationCountResponse extends BaseResponse {

    public Data data;

    public class Data {
        public UnreadCount unreadCount;
    }

}
