package com.elveza.tuya2.ui.bind;

/**
 * Show and hide loading pair, the same shape as LoadingView.
 */
public interface ProgressView {
    void showLoading();

    void hideLoading();
}
