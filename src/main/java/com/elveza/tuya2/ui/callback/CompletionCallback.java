/*
 * Notifies one completion event, carrying no data or error.
 */
package com.elveza.tuya2.ui.callback;

public interface CompletionCallback {
    void onComplete();
}
