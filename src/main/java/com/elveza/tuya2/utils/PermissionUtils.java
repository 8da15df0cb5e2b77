/*
 * Reports whether RECORD_AUDIO is granted as one of two int codes, checked against the application
 * context rather than an activity.
 */
package com.elveza.tuya2.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.elveza.tuya2.app.TuYaApp;

/**
 * Checks whether the app may record audio.
 */
public class PermissionUtils {

    public static final int STATE_SUCCESS = 1;
    /**
     * RECORD_AUDIO has not been granted.
     */
    public static final int STATE_NO_PERMISSION = -2;

    public static int getRecordPermission() {
        int granted = ContextCompat.checkSelfPermission(TuYaApp.getInstance(), Manifest.permission.RECORD_AUDIO);
        // Any answer other than PERMISSION_GRANTED maps to STATE_NO_PERMISSION.
        return granted == PackageManager.PERMISSION_GRANTED ? STATE_SUCCESS : STATE_NO_PERMISSION;
    }
}
