/*
 * Serializable comment with its author, counts, numeric like and status values, and a list of
 * replies.
 */
package com.elveza.tuya2.data.entity;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {
    private static final long serialVersionUID = -6136092903599080273L;
    
    public long commentId;
    public Author author;
    public String content;
    public String createTime;
    public long likeCount;
    public long replyCount;
    public long isLiked;
    public long status;
    public List<Reply> reply;
}
