package com.elveza.tuya2.ui.bind;

/**
 * 结果
 */
public interface ResultView {
    /**
     * A failure carries a code and a message; count updates are keyed by song id.
     */
    void onFailure(int code, String errorMessage);

    void onCountUpdated(long songId, int count);
}
