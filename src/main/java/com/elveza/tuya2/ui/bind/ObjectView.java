package com.elveza.tuya2.ui.bind;

/**
 * Untyped success result, a bare failure, and the URL of an uploaded audio file.
 */
public interface ObjectView {
    void showSuccess(final Object o);
    void showFailure();
    void onAudioUploaded(final Object url);
}
