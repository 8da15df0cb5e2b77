/*
 * Receives refreshed data as an untyped Object with its refresh type, plus a finish signal.
 */
package com.elveza.tuya2.ui.callback;

import com.elveza.tuya2.data.entity.RefreshType;

public interface RefreshCallback {
    void onRefresh(Object data, RefreshType refreshType);
    void onFinish();
}
