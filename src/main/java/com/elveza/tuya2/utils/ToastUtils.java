/*
 * Shows short toasts through the application context, keeping the last toast in a static field so
 * that it can be cancelled.
 */
package com.elveza.tuya2.utils;

import android.widget.Toast;

import com.elveza.tuya2.app.TuYaApp;

/**
 * Short toasts from anywhere in the app. One toast is shared, so a new message replaces the one
 * still showing. Call on the main thread.
 */
public class ToastUtils {

    private static Toast toast;

    public static void show(CharSequence message) {
        if (toast != null) {
            // Cancelling first means quick successive messages do not queue up and show one after
            // another.
            toast.cancel();
        }
        toast = Toast.makeText(TuYaApp.getInstance(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(int resId) {
        // getText keeps any styling that the string resource carries.
        show(TuYaApp.getInstance().getText(resId));
    }
}
