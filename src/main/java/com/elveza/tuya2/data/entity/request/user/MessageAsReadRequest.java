/*
 * Holds one long, lastReadAt, set once by the constructor, as a mark-as-read request.
 */
package com.elveza.tuya2.data.entity.request.user;

/**
 * <p>文件描述：消息已读API请求类<p>
 */
public class MessageAsReadRequest {

    public long lastReadAt;

    public MessageAsReadRequest(long lastReadAt) {
        this.lastReadAt = lastReadAt;
    }

}
