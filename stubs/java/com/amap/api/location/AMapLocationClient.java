/*
 * Stand-in for AMap (Gaode) com.amap.api.location.AMapLocationClient, which Maven Central does not serve: startLocation reports, on the main thread, the device's last known location from Android's LocationManager, or an error fix when there is none or no permission.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Reports once per call from the newest last-known fix and never asks for a new one; the
     * option's interval and once settings are ignored, unlike the SDK, which keeps locating at the
     * interval unless told to locate once.
     */
    public void startLocation() {
        started = true;
        final AMapLocation location = locate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, 0, 0);
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, 0, 0);
        }
        if (best == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, 0, 0);
        }
        return new AMapLocation(AMapLocation.LOCATION_SUCCESS, best.getLatitude(), best.getLongitude());
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
