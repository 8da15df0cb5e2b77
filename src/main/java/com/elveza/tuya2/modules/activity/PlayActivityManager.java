package com.elveza.tuya2.modules.activity;

import android.app.Activity;
import android.util.Log;

import com.elveza.tuya2.app.TuYaApp;

/**
 * Keeps at most one play activity alive: storing a new one finishes the old one.
 */
public class PlayActivityManager {
    private static final String TAG = PlayActivityManager.class.getSimpleName();

    private Activity currentActivity;

    /**
     * Store the given play activity, finishing the previously stored one.
     *
     * @param activity
     */
    public void pushActivity(Activity activity) {
        if (TuYaApp.isDebug) Log.d(TAG, "pushPlayActivity");
        if (currentActivity != null) {
            if (TuYaApp.isDebug) Log.d(TAG, "pop old activity");
            currentActivity.finish();
        }

        currentActivity = activity;
    }

    /**
     * Remove the stored activity if it is the given one.
     *
     * @param activity
     */
    public void clearActivity(Activity activity) {
        // Clears only when the caller is the stored activity. A late call from an already replaced
        // activity cannot drop its successor.
        if (currentActivity != null && currentActivity == activity) {
            currentActivity = null;
        }
    }
}
