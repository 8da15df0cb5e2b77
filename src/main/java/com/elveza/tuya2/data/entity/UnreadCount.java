/*
 * Four unread counters held as longs.
 */
package com.elveza.tuya2.data.entity;

public class UnreadCount {
    public long comment;
    public long r;
    public long like;
    public long share;
}
