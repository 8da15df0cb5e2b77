package com.elveza.tuya2.modules.audio;

/**
 * Listener for playback events.
 */
public interface PlaybackEventListener {

    /**
     * A track finished. Failures arrive through onTrackError instead.
     */
    void onTrackEnd();

    void onTrackError();
}
