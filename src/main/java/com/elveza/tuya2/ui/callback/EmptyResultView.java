/*
 * Discards every ResultView event. Both methods return at once without reading their arguments, so
 * passing this listener changes no view and reports no failure.
 */
package com.elveza.tuya2.ui.callback;

import com.elveza.tuya2.ui.bind.ResultView;

/**
 * No-op ResultView for callers that must pass a listener but ignore count updates and
 * failures.
 */
public class EmptyResultView implements ResultView {
    @Override
    public void onCountUpdated(long commentCount, int position) {
        // empty
    }

    @Override
    public void onFailure(int code, String msg) {
        // empty
    }
}
