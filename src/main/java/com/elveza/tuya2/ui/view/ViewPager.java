/*
 * Extends the support-library ViewPager so that callers who only need the newly selected page can
 * register a single method. Each call adds a separate adapter, whose other callbacks do nothing.
 */
package com.elveza.tuya2.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's ViewPager: the support ViewPager plus a listener for page selection alone.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnPageSelectedListener(final OnPageSelectedListener listener) {
        // The adapter isn't returned, so it can't be passed to removeOnPageChangeListener later.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }
}
