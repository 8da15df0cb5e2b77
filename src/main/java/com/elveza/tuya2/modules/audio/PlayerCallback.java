package com.elveza.tuya2.modules.audio;

/**
 * Callback for playing state.
 */

public interface PlayerCallback {

    /**
     * Playback began. Progress, stop and pause are reported by the methods below.
     */
    void onStart();

    /**
     * 播放进度
     *
     * @param progress
     */
    void onProgress(int progress);

    void onStop();

    void onPause();
}
