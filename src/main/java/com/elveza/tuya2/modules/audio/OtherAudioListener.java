/*
 * Receives PlaybackManager's events for its second engine; which engine event reaches each method
 * is set by the manager's otherPlayerListener, not by these names.
 */
package com.elveza.tuya2.modules.audio;

import com.cynetec.jamendo.api.PlaylistEntry;

public interface OtherAudioListener {
    void onPlayModeChanged(int playModeId);

    void onTrackChanged(PlaylistEntry track);

    void onPlaySongProgress(PlaylistEntry playlistEntry, long i);

    void onPlaySongPause(PlaylistEntry playlistEntry);

    void onPlaySongStart(PlaylistEntry playlistEntry);

    void onStopPlaySong(PlaylistEntry playlistEntry);

    void onPlaySongError(PlaylistEntry playlistEntry);
}
