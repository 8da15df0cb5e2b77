package com.elveza.tuya2.ui.bind;

/**
 * Progress, a message string, a bare error, and hideLoading7 when no code was sent.
 */
public interface MessageView {
    void showProgress();

    void showMessage(String message);

    void showError();

    void hideLoading7();
}
