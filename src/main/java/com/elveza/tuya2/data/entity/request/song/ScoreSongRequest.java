/*
 * Pairs an attach string with a numeric score stored as a long.
 */
package com.elveza.tuya2.data.entity.request.song;

public class ScoreSongRequest {
    public String attach;
    public long score;

    public ScoreSongRequest(String attach, long score) {
        this.attach = attach;
        this.score = score;
    }
}
