/*
 * Stand-in for AMap (Gaode) com.amap.api.maps.model.CameraPosition, which Maven Central does not serve: where the map looks and at which zoom.
 */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
