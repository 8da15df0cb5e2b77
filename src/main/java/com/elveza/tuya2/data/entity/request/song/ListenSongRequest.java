/*
 * Pairs an attach string with a listen duration stored as a long.
 */
package com.elveza.tuya2.data.entity.request.song;

public class ListenSongRequest {
    public String attach;
    public long listenDuration;

    public ListenSongRequest(String attach, long listenDuration) {
        this.attach = attach;
        this.listenDuration = listenDuration;
    }
}
