package com.elveza.tuya2.ui.bind;

/**
 * The outcome of a feedback submission: onFeedbackSent on success, onFeedbackFailed on failure.
 */
public interface ProgressView {
    void onFeedbackSent();

    void onFeedbackFailed();
}
