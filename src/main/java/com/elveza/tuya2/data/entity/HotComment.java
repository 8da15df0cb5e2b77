/*
 * Serializable short comment shown with a song, holding text, time, author and like count.
 */
package com.elveza.tuya2.data.entity;

import java.io.Serializable;

public class HotComment implements Serializable {
    private static final long serialVersionUID = -5874981871049540372L;
    
    public String commentText;
    public String commentTime;
    public Author author;
    public int likeCount;

    /**
     * The creater argument is stored as author.
     */
    public HotComment(String commentText, String commentTime, Author creater, int likeCount) {
        this.commentText = commentText;
        this.commentTime = commentTime;
        this.author = creater;
        this.likeCount = likeCount;
    }

    /**
     * Leaves every field null or 0 so it can be filled afterwards.
     */
    public HotComment() {
    }
}
