package com.elveza.tuya2.ui.bind;

/**
 * 结果
 */
public interface ResultView {
    /**
     * A failure carries a code and a message; a count update carries the new comment count and
     * the list position.
     */
    void onFailure(int code, String errorMessage);

    void onCountUpdated(long commentCount, int position);
}
