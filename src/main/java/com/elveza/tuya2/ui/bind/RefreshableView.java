/*
 * Untyped data with the refresh type that loaded it, or an error.
 */
package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;

public interface RefreshableView{
    void showData(Object obj, RefreshType refreshType);
    void showError();
}
