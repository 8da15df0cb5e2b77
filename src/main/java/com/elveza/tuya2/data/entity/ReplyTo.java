/*
 * Serializable summary of the comment a reply answers, with its author, text, time, likes and
 * status.
 */
package com.elveza.tuya2.data.entity;

import java.io.Serializable;

public class ReplyTo implements Serializable {
    private static final long serialVersionUID = -3862236144994089590L;

    public long commentId;
    public Author author;
    public long likeCount;
    public String commentTime;
    public long status;
    public String content;
}
