/*
 * Stand-in for AMap (Gaode) com.amap.api.maps.model.Marker, which Maven Central does not serve: a marker on the map (kept, not drawn: the stand-in map shows no tiles).
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private boolean flat;
    private Object object;
    private int pixelX = -1;
    private int pixelY = -1;

    /** Made by AMap.addMarker; owner is the map's marker list. */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        position = options.position;
        flat = options.flat;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public void remove() {
        owner.remove(this);
    }

    /** Draws this marker above the others: last in the map's list. */
    public void setToTop() {
        if (owner.remove(this)) {
            owner.add(this);
        }
    }

    /** Pins the marker to a screen pixel of the map view. */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }
}
