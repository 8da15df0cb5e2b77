/*
 * Carries a song to generate: name, lyric, audio URL, duration, genre, an accompaniment and a
 * position.
 */
package com.elveza.tuya2.data.entity.request.song;

import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.data.entity.Position;

public class MakeAIHiphopRequest {
    public String songName;
    public Accompaniment accom;
    public String lyric;
    public String songUrl;
    public Position pos;
    public String songDuration;
    public String genre;

    public MakeAIHiphopRequest(String songName, String lyric, String songUrl, String duration, Accompaniment accom, Position pos, String genre) {
        this.songName = songName;
        this.lyric = lyric;
        this.songUrl = songUrl;
        this.accom = accom;
        this.pos = pos;
        // The duration argument is stored in songDuration and kept as a string, not a number.
        songDuration = duration;
        this.genre = genre;
    }
}
