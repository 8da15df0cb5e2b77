/*
 * Holds the text of a reply in one public content field.
 */
package com.elveza.tuya2.data.entity.request.comment;

public class ReplyOnSongRequest {
    public String content;
    public ReplyOnSongRequest(String content) {
        this.content = content;
    }
}
