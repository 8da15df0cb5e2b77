/*
 * Plugs into the app's ViewPager page-transform callback and leaves every page as it is.
 */
package com.elveza.tuya2.ui.transformer;

import android.util.Log;
import android.view.View;

import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.ui.view.ViewPager;

/**
 * Applies no transform to the page; it only logs each position in debug builds.
 */
public class LyricPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (TuYaApp.isDebug) {
            // The position is relative to the current page, and the log lines use the
            // LyricFragment tag.
            Log.d("LyricFragment", "transformPage, position=" + position);
        }
    }
}
