/*
 * Called when an optional update dialog is dismissed without updating.
 */
package com.elveza.tuya2.modules.update;

/**
 * Told when the user dismisses an update dialog without updating.
 */
public interface UpdateCancelListener {
    void onCancel();
}
