package com.elveza.tuya2.ui.bind;

/**
 * The outcome of a submission: showProgress on success, showError on failure.
 */
public interface ProgressView {
    void showProgress();

    void showError();
}
