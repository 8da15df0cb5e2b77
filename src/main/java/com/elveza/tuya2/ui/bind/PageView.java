/*
 * A Page with the refresh type that loaded it, or a load error.
 */
package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.Page;
import com.elveza.tuya2.data.entity.RefreshType;

public interface PageView{
    void showPage(Page page, RefreshType type);
    void showLoadError();
}
