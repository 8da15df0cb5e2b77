/*
 * Builds jamendo PlaylistEntry objects, each a Track plus an Album, from the app's song,
 * accompaniment and medley entities or from a plain URL. It can also wrap one entry in a Playlist
 * with a start position. Every public converter funnels into the private builder, so all entries
 * have the same shape whatever their source.
 */
package com.elveza.tuya2.utils;

import com.cynetec.jamendo.api.Album;
import com.cynetec.jamendo.api.Playlist;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.cynetec.jamendo.api.Track;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.data.entity.MedleyParticipant;
import com.elveza.tuya2.data.entity.Song;

import java.util.Collections;

/**
 * Turns songs, accompaniments, medley takes and bare audio URLs into player entries, and compares
 * entries. Each toEntry returns null for null.
 */
public class TrackUtils {

    /**
     * A playlist of the one entry, started at position (milliseconds, as PlayerEngine.seekTo).
     */
    public static Playlist createPlaylist(PlaylistEntry entry, int position) {
        Playlist playlist = new Playlist();
        playlist.addPlaylistEntry(entry);
        playlist.setStartPosition(position);
        return playlist;
    }

    public static PlaylistEntry toEntry(Song song) {
        if (song == null) {
            return null;
        }
        // The song's fields go through unchanged; only songs get the category and the cover below.
        PlaylistEntry entry = toEntry(song.songId, song.songUrl, song.songName, song.songDuration);
        entry.getTrack().setCategory(song.category);
        // The image list always holds one element, even when song.image is null.
        entry.getAlbum().setImages(Collections.singletonList(song.image));
        return entry;
    }

    public static PlaylistEntry toEntry(Accompaniment accompaniment) {
        if (accompaniment == null) {
            return null;
        }
        return toEntry(accompaniment.id, accompaniment.url, accompaniment.name, accompaniment.duration);
    }

    public static PlaylistEntry toEntry(MedleyParticipant participant) {
        if (participant == null) {
            return null;
        }
        // When participant is non-null, participant.audio must be too, or this throws
        // NullPointerException. The duration is narrowed to int, and the name stays null.
        return toEntry(participant.id, participant.audio.url, null, (int) participant.audio.duration);
    }

    /**
     * An entry of a URL or file path alone; the player reads its duration from the media.
     */
    public static PlaylistEntry toEntry(String url) {
        if (url == null) {
            return null;
        }
        // An id of 0 and a duration of 0 mark an entry of which only its location is known.
        return toEntry(0, url, null, 0);
    }

    /**
     * True when both are entries of the same track (same id and stream).
     */
    public static boolean isSameEntry(PlaylistEntry first, PlaylistEntry second) {
        // Returns false whenever first is null, even when second is null too; otherwise the answer
        // comes from PlaylistEntry.equals.
        return first != null && first.equals(second);
    }

    /**
     * Every entry gets a fresh Album, so toEntry(Song) can call getAlbum().setImages without a
     * null check.
     */
    private static PlaylistEntry toEntry(long id, String stream, String name, int durationSeconds) {
        Track track = new Track();
        track.setId(id);
        track.setStream(stream);
        track.setName(name);
        track.setDuration(durationSeconds);

        PlaylistEntry entry = new PlaylistEntry();
        entry.setTrack(track);
        entry.setAlbum(new Album());
        return entry;
    }
}
