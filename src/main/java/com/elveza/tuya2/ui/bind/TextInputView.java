package com.elveza.tuya2.ui.bind;

/**
 * Text input flow with progress, plain message and error message states.
 */
public interface TextInputView {
    void showProgress();
    void showMessage(String message);
    void showError(String message);
}
