/*
 * Carries a freestyle song: name, genre, lyric, audio URL, duration string, a mix flag, an
 * accompaniment and a position.
 */
package com.elveza.tuya2.data.entity.request.song;

import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.data.entity.Position;

public class MakeFreeStyleRequest {
    /**
     * isNeedMix is a long rather than a boolean, so the caller's value is kept as a number, not a
     * true/false flag.
     */
    public long isNeedMix;
    public String songDuration;
    public String songName;
    public Accompaniment accom;
    public String lyric;
    public String songUrl;
    public Position pos;
    public String genre;

    public MakeFreeStyleRequest(String songName, String genre, String lyric, String songUrl, String songDuration, long isNeedMix, Accompaniment accom, Position pos) {
        this.songName = songName;
        this.genre = genre;
        this.lyric = lyric;
        this.songUrl = songUrl;
        this.isNeedMix = isNeedMix;
        this.accom = accom;
        this.pos = pos;
        this.songDuration = songDuration;
    }
}
