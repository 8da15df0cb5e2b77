/*
 * Receives PlaybackManager's song-engine events, forwarded by its playerListener;
 * ListenTimeReporter implements it to count and report listening time.
 */
package com.elveza.tuya2.modules.audio;

import com.cynetec.jamendo.api.PlaylistEntry;

public interface SongPlaybackListener {

    void onPlayModeChanged(int playModeId);

    void onTrackChanged(PlaylistEntry track);

    void onSongProgress(PlaylistEntry currentSong, long playPosition);

    void onSongPause(PlaylistEntry currentSong);

    void onSongStart(PlaylistEntry currentSong);

    void onSongStop(PlaylistEntry currentSong);

    void onSongError(PlaylistEntry currentSong);
}
