/*
 * Counts how long the held song has been played and sends that count to SongService when the song
 * changes or stops. Song playback callbacks drive three fields. onSongStart picks up a song when
 * none is held and resets the count unless it follows a pause. Each onSongProgress for the same
 * entry adds one. onTrackChanged and onSongStop report before the held song is replaced or
 * cleared. Reports go out only for a logged-in user with a count of at least 5.
 */
package com.elveza.tuya2.modules.audio;

import android.util.Log;

import com.cynetec.jamendo.api.PlaylistEntry;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.response.song.ListenSongResponse;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SongService;
import com.elveza.tuya2.utils.TrackUtils;

/**
 * Listen to song change and playStatus, and report song listen time to server.
 */

public class ListenTimeReporter implements SongPlaybackListener {
    private static final String TAG = ListenTimeReporter.class.getSimpleName();

    private SongService listenService;
    private PlaylistEntry currentSong;
    private boolean paused = false;
    /**
     * Counts progress callbacks, not the currentTime they carry; one is added per onSongProgress
     * for the held entry.
     */
    private long listenedSeconds = 0;

    public ListenTimeReporter(SongService listenService) {
        this.listenService = listenService;
    }

    /**
     * Keeps the existing object when TrackUtils.isSameEntry returns true, so only a different
     * entry or null replaces it.
     */
    private void updateCurrentSong(PlaylistEntry song) {
        if (!TrackUtils.isSameEntry(currentSong, song)) {
            currentSong = song;
        }
    }

    /**
     * Only a held song can change. Going from null to a song is never a change. Songs are compared
     * by the values of getTrack().getId() using !=.
     */
    private boolean isSongChanged(PlaylistEntry song) {
        boolean songChanged = false;
        if (currentSong != null) {
            if (song == null) {
                songChanged = true;
            } else if (currentSong.getTrack().getId() != song.getTrack().getId()) {
                songChanged = true;
            }
        }
        return songChanged;
    }

    @Override
    public void onPlayModeChanged(int mode) {

    }

    @Override
    public void onTrackChanged(PlaylistEntry song) {
        if (TuYaApp.isDebug) Log.d(TAG, "onTrackChanged, song=" + song + ", mCurrentSong=" + currentSong);
        // Reports before updating so the count goes to the outgoing song; e.g. holding A with 30
        // counted, a change to B reports 30 for A, then holds B with 0.
        if (isSongChanged(song)) {
            reportListenTime();
        }

        updateCurrentSong(song);
        listenedSeconds = 0;
    }

    @Override
    public void onSongStart(PlaylistEntry song) {
        if (TuYaApp.isDebug) Log.d(TAG, "onPlaySongStart, song=" + song + ", mCurrentSong=" + currentSong);
        if (currentSong == null) {
            currentSong = song;
        }

        // A start after onSongPause keeps the count, so pause and resume accumulate; otherwise the
        // count restarts when the ids match or either side is null.
        if (!paused) {
            if (currentSong == null || song == null || currentSong.getTrack().getId() == song.getTrack().getId()) {
                listenedSeconds = 0;
            }
        }

        paused = false;
    }

    @Override
    public void onSongProgress(PlaylistEntry song, long currentTime) {
        if (TuYaApp.isDebug) Log.d(TAG, "onPlaySongProgress, song=" + song + ", currentTime=" + currentTime);
        if (TrackUtils.isSameEntry(currentSong, song)) {
            listenedSeconds++;
        }
    }

    @Override
    public void onSongPause(PlaylistEntry song) {
        // Read and cleared by the next onSongStart.
        paused = true;
    }

    @Override
    public void onSongStop(PlaylistEntry song) {
        if (TuYaApp.isDebug) Log.d(TAG, "onStopPlaySong, song=" + song + ", mCurrentSong=" + currentSong);
        // Must run before updateCurrentSong(null), since reportListenTime needs the held song; the
        // count itself is reset later by onTrackChanged or onSongStart.
        reportListenTime();
        updateCurrentSong(null);
        paused = false;
    }

    @Override
    public void onSongError(PlaylistEntry song) {
        // Clears the song without reporting, so time counted for a failed song is dropped.
        updateCurrentSong(null);
        paused = false;
    }

    /**
     * Report only when at least 5 seconds were listened.
     */
    private void reportListenTime() {
        if (currentSong != null) {
            if (LoginPref.getUserInfo() != null && LoginPref.hasUserLogin()) {
                if (TuYaApp.isDebug) Log.d(TAG, "listenSong, mCurrentSongListenTime=" + listenedSeconds);
                if (listenedSeconds >= 5) {
                    listenService.listenSong(LoginPref.getUserInfo().userId, currentSong.getTrack().getId(), currentSong.getTrack().getCategory(), listenedSeconds,
                        new ResponseCallback<ListenSongResponse>() {
                            @Override
                            public void onSuccess(ListenSongResponse response) {

                            }

                            @Override
                            public void onError(int errCode, String message) {

                            }
                        });
                }
            }
        }
    }
}
