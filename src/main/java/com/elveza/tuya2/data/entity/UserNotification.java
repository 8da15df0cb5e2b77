/*
 * One user notice with the same fields as SystemNotification.
 */
package com.elveza.tuya2.data.entity;

public class UserNotification {
    public long noticeId;
    public long unread; // 是否未读 1 - 未读，0 - 已读
    public String verb;
    public String content;
    public String createTime;
}
