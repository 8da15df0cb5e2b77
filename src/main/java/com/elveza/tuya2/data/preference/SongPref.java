/*
 * Saves Song objects in DiskPref under "song" plus songId, for example song42, and loads them back
 * by id. A null song is not saved.
 */
package com.elveza.tuya2.data.preference;

import com.elveza.tuya2.data.entity.Song;

public class SongPref {

    public static void saveSong(Song song) {
        if (song != null) {
            DiskPref.getInstance().put("song" + song.songId, song);
        }
    }

    public static Song getSong(long songId) {
        return (Song)DiskPref.getInstance().getAsObject("song" + songId);
    }

}
