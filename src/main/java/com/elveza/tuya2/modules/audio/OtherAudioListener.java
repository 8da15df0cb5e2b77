package com.elveza.tuya2.modules.audio;

import com.cynetec.jamendo.a.d;

/**
 * Receives events from the second player in PlaybackManager: accompaniment, URL or song played as
 * other audio.
 */
public interface OtherAudioListener {
    void onPlayModeChanged(int playModeId);

    void onTrackChanged(d track);

    void onPlaySongProgress(d playlistEntry, long i);

    void onPlaySongPause(d playlistEntry);

    void onPlaySongStart(d playlistEntry);

    void onStopPlaySong(d playlistEntry);

    void onPlaySongError(d playlistEntry);
}
