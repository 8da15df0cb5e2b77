/*
 * Stand-in for OkGo's OkLogger (com.lzy.okgo.utils, jeasonlzy/okhttp-OkGo), which Maven Central
 * does not serve: logs under the tag "OkGo".
 */
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {

    private OkLogger() {
    }

    public static void w(String msg) {
        Log.w("OkGo", msg);
    }
}
