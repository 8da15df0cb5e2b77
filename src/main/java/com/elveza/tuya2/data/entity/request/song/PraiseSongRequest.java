/*
 * Holds one attach string for a praise action on a song.
 */
package com.elveza.tuya2.data.entity.request.song;

public class PraiseSongRequest {
    public String attach;

    public PraiseSongRequest(String attach) {
        this.attach = attach;
    }
}
