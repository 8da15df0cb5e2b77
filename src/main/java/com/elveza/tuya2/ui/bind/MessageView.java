package com.elveza.tuya2.ui.bind;

/**
 * Progress, a message string, a bare error and hiding the loading state.
 */
public interface MessageView {
    void showProgress();

    void showMessage(String message);

    void showError();

    void hideLoading();
}
