package com.elveza.tuya2.ui.callback;

/**
 * onProgress reports raw progress, while onProgressUpdate reports a state for one item id.
 */
public interface PlaybackCallback {

    void onProgress(long progress);

    void onProgressUpdate(long id, int state);

    void onPlayError(int code, String msg);

    void onFailed(int code, String msg);
}
