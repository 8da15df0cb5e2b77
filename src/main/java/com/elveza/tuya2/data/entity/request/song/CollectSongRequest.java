/*
 * Holds one attach string for collecting a song.
 */
package com.elveza.tuya2.data.entity.request.song;

public class CollectSongRequest {
    public String attach;

    public CollectSongRequest(String attach) {
        this.attach = attach;
    }
}
