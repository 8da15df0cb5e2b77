/*
 * Holds the text of a comment in a single public content field.
 */
package com.elveza.tuya2.data.entity.request.comment;

public class CommentOnSongRequest {
    public String content;
    public CommentOnSongRequest(String content) {
        this.content = content;
    }
}
