/*
 * Holds an optional LoadingView and forwards showLoading and hideLoading to it, doing nothing
 * while no view has been set.
 */
package com.elveza.tuya2.ui.presenter;

import com.elveza.tuya2.ui.bind.LoadingView;

public class BasePresenter {
    private LoadingView view;

    public void setView(LoadingView view) {
        this.view = view;
    }

    public void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    public void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }
}
