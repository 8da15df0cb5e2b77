/*
 * Decides whether a version code from the server means an update, by comparing it with the
 * versionCode of the installed package.
 */
package com.elveza.tuya2.modules.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Compares a version code from the server with the installed build.
 */
public class VersionChecker {

    /**
     * True when versionCode is greater than the installed versionCode.
     */
    public static boolean isNewerThanInstalled(int versionCode, Context context) {
        try {
            // Equal codes count as not newer, so the same build is never offered again.
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return versionCode > installed;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be looked up, no update is reported.
            return false;
        }
    }
}
