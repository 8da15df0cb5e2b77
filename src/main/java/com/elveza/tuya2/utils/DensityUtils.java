/*
 * Static helpers that read the display metrics and the platform's dimension resources.
 */
package com.elveza.tuya2.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts dp to pixels and reads the status bar height.
 */
public class DensityUtils {

    /**
     * Uses the system display density, so it needs no context. Rounds to the nearest pixel.
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 before the cast rounds positive values; e.g. 10 dp at density 2.75 gives 27.5
        // + 0.5, which becomes 28 px.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        // Rounds the same way, but uses the given context's density.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The platform's status_bar_height dimension, or 0 when the platform has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, which gives the 0 result.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
