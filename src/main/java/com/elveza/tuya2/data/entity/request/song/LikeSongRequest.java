/*
 * Holds one attach string for a like action on a song.
 */
package com.elveza.tuya2.data.entity.request.song;

public class LikeSongRequest {
    public String attach;

    public LikeSongRequest(String attach) {
        this.attach = attach;
    }
}
