/*
 * Delivers one result as a plain Object, so receivers must cast it.
 */
package com.elveza.tuya2.ui.callback;

public interface ResultCallback {
    void onResult(Object result);
}
