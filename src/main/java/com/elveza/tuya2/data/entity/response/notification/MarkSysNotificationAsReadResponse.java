/*
 * Response for marking system notifications as read, returning unreadCount, held as a String,
 * inside Data.
 */
package com.elveza.tuya2.data.entity.response.notification;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 *<p>文件描述：标记系统消息已读状态API返回值类<p>
 */
public class MarkSysNotificationAsReadResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String unreadCount;
    }

}
