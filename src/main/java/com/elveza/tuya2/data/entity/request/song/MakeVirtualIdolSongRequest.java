/*
 * Carries a song for a virtual singer: name, genre, lyric, accompaniment, position and a Singers
 * object.
 */
package com.elveza.tuya2.data.entity.request.song;

import com.google.gson.annotations.SerializedName;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.data.entity.Position;
import com.elveza.tuya2.data.entity.Singers;

/**
    description 虚拟偶像制作歌曲 请求体
 */

public class MakeVirtualIdolSongRequest {
    public String songName;
    public Accompaniment accom;
    public String lyric;
    public Position pos;
    public String genre;
    /**
     * Gson writes this field under the key "singer" even though the field is named singers, so
     * renaming the field does not change the key.
     */
    @SerializedName(value = "singer")
    public Singers singers;

    /**
     * Unlike the other make requests, this one takes no audio URL and no duration.
     */
    public MakeVirtualIdolSongRequest(String songName, String genre, String lyric, Accompaniment accom, Singers singers, Position pos) {
        this.songName = songName;
        this.genre = genre;
        this.lyric = lyric;
        this.accom = accom;
        this.singers = singers;
        this.pos = pos;
    }
}
