/*
 * Holds description, image, song name and lyric, which the constructor takes in the same order as
 * ModifySongRequest.
 */
package com.elveza.tuya2.data.entity.request.song;

public class PublishSongRequest {
    public String description;
    public String image;
    public String songName;
    public String lyric;

    public PublishSongRequest(String description, String image, String songName, String lyric) {
        this.description = description;
        this.image = image;
        this.songName = songName;
        this.lyric = lyric;
    }
}
