/*
 * Holds the editable song fields: description, image, name and lyric, which the constructor takes
 * in that order.
 */
package com.elveza.tuya2.data.entity.request.song;

public class ModifySongRequest {
    public String description;
    public String image;
    public String songName;
    public String lyric;

    public ModifySongRequest(String description, String image, String songName, String lyric) {
        this.description = description;
        this.image = image;
        this.songName = songName;
        this.lyric = lyric;
    }
}
