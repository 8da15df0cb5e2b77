package com.elveza.tuya2.modules.audio;

import com.cynetec.jamendo.a.d;

/**
 * Receives song player events from PlaybackManager. ListenTimeReporter implements it to time
 * listening.
 */
public interface SongPlaybackListener {

    void onPlayModeChanged(int playModeId);

    void onTrackChanged(d track);

    void onSongProgress(d currentSong, long playPosition);

    void onSongPause(d currentSong);

    void onSongStart(d currentSong);

    void onSongStop(d currentSong);

    void onSongError(d currentSong);
}
