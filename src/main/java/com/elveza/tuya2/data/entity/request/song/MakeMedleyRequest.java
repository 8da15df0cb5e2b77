/*
 * Carries a new medley: name, description, genre, lyric, audio URL, duration, image, participant
 * cap, accompaniment and position.
 */
package com.elveza.tuya2.data.entity.request.song;

import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.data.entity.Position;

public class MakeMedleyRequest {
    public String image;
    public String description;
    public Accompaniment accom;
    public String songName;
    public String lyric;
    /**
     * A plain int that the constructor stores without any check, so zero or negative values pass
     * through as given.
     */
    public int maxParticipantCount;
    public Position pos;
    public String songUrl;
    public String songDuration;
    public String genre;
    /**
     * The duration argument is stored in songDuration. The arguments run in a different order from
     * the fields, so match the parameter names at each call.
     */
    public MakeMedleyRequest(String songName, String description, String genre, String lyric, String songUrl, String duration, String image, int maxParticipantCount, Accompaniment accom, Position pos) {
        this.songName = songName;
        this.description = description;
        this.genre = genre;
        this.lyric = lyric;
        this.songUrl = songUrl;
        this.image = image;
        this.maxParticipantCount = maxParticipantCount;
        this.accom = accom;
        this.pos = pos;
        this.songDuration = duration;
    }
}
