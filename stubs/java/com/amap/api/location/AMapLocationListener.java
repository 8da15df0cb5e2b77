/*
 * Stand-in for AMap (Gaode) com.amap.api.location.AMapLocationListener, which Maven Central does not serve: told each location fix.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
