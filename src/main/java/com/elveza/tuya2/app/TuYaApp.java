/*
 * Sets up process-wide state. A static initialiser registers the default refresh header and footer
 * factories when the application class loads, ahead of the app's screens. onCreate stores the
 * instance before starting ARouter. getChannel and getVersionName read the app's own package data
 * and return an empty string when it can't be found.
 */
package com.elveza.tuya2.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The application: keeps the process-wide instance and starts the router.
 */
public class TuYaApp extends Application {

    /**
     * Debug logging switch; DEBUG is the same switch under the name some presenters read.
     */
    public static boolean isDebug = false;
    /**
     * Takes isDebug's value once when the class loads; setting isDebug later leaves DEBUG
     * unchanged.
     */
    public static boolean DEBUG = isDebug;

    /**
     * Null until onCreate runs.
     */
    private static TuYaApp instance;

    static {
        // The header and footer every SmartRefreshLayout of the app shows.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public static TuYaApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
    }

    /**
     * The distribution channel named by the UMENG_CHANNEL meta-data of the manifest.
     */
    public String getChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data and a missing key both give an empty string.
            return info.metaData == null ? "" : info.metaData.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
