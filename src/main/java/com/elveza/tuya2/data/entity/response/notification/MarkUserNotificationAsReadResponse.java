/*
 * Response for marking user notifications as read, returning lastReadAt as a String inside Data.
 */
package com.elveza.tuya2.data.entity.response.notification;

import com.elveza.tuya2.data.entity.response.BaseResponse;

/**
 * <p>文件描述：标记用户消息为已读状态API返回值类<p>
 */
public class MarkUserNotificationAsReadResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String lastReadAt;
    }

}
