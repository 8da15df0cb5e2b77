/*
 * Serializable reply under a comment, with its author, counts and status, plus a ReplyTo
 * describing the comment it answers.
 */
package com.elveza.tuya2.data.entity;

import java.io.Serializable;

public class Reply implements Serializable {
    private static final long serialVersionUID = 1321458819182064166L;

    public long commentId;
    public Author author;
    public String content;
    public String createTime;
    public long likeCount;
    public long isLiked;
    public long status;
    public ReplyTo replyTo;
}
