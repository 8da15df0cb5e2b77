/*
 * Show and hide hooks; presenters here hand one to BasePresenter.setView.
 */
package com.elveza.tuya2.ui.bind;

public interface LoadingView {
    void showLoading();

    void hideLoading();
}
