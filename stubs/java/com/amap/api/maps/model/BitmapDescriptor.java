/*
 * Stand-in for AMap (Gaode) com.amap.api.maps.model.BitmapDescriptor, which Maven Central does not serve: a marker's icon.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
