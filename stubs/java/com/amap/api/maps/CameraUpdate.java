/*
 * Stand-in for AMap (Gaode) com.amap.api.maps.CameraUpdate, which Maven Central does not serve: a change of the map's camera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    /** null keeps the current target. */
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
