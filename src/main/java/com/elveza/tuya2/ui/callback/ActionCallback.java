/*
 * Signals that an action finished, with no result or error passed.
 */
package com.elveza.tuya2.ui.callback;

public interface ActionCallback {
    void onDone();
}
