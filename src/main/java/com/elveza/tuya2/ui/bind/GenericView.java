/*
 * Untyped data, optionally with a flag or a string sign, plus progress and loading hooks.
 */
package com.elveza.tuya2.ui.bind;

public interface GenericView {
    void showProgress();

    void showData(Object data);

    void showDataWithFlag(Object data, boolean flag );

    void showKeyedData(String sign, Object data);

    void hideLoading();
}
