package com.elveza.tuya2.ui.callback.impl;

import com.elveza.tuya2.ui.callback.PlaybackCallback;

/**
 * Every event here does nothing, so override only what is needed.
 */
public class PlaybackAdapter implements PlaybackCallback {
    @Override
    public void onProgress(long progress) {

    }

    @Override
    public void onProgressUpdate(long id, int count) {

    }

    @Override
    public void onPlayError(int code, String msg) {

    }

    @Override
    public void onFailed(int code, String msg) {

    }
}
