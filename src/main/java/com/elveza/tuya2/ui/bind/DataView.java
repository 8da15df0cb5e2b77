package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;

/**
 * Untyped data per refresh type, plus the id of a deleted item. hideLoading3 ends a load that
 * brought nothing.
 */
public interface DataView {

    void showData(Object data, RefreshType refreshType);

    void onItemDeleted(long id);

    void showError();

    void hideLoading3();
}
