/*
 * Stand-in for AMap (Gaode) com.amap.api.location.AMapLocation, which Maven Central does not serve: a location fix or, with a non-zero error code, why there is none (12: no location permission, 13: no fix available).
 */
package com.amap.api.location;

public class AMapLocation {
    /**
     * Package-private here, unlike the SDK's public constants, so only this package can name them.
     */
    static final int LOCATION_SUCCESS = 0;
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    private final int errorCode;
    private final double latitude;
    private final double longitude;

    AMapLocation(int errorCode, double latitude, double longitude) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
