package com.elveza.tuya2.ui.bind;

/**
 * Untyped success result; a failure comes either bare or with an untyped detail.
 */
public interface ObjectView {
    void showSuccess(final Object o);
    void showFailure();
    void showFailureDetail(final Object errorInfo);
}
