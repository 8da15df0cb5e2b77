/*
 * Untyped data with its refresh type, or an error; SongPresenter sends song lists.
 */
package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;

public interface DataRefreshView {

    void showData(Object data, RefreshType refreshType);

    void showError();
}
