/*
 * Stand-in for AMap (Gaode) com.amap.api.maps.AMap, which Maven Central does not serve: the map of a MapView. It keeps the camera, zoom limits and markers and calls the loaded and camera listeners; it shows no tiles.
 */
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private float minZoom = 3;
    private float maxZoom = 20;
    private boolean showBuildings = true;
    private boolean loaded;
    private OnMapLoadedListener onMapLoadedListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;

    AMap(View view) {
        this.view = view;
    }

    /** Called by MapView once it is shown. */
    void dispatchLoaded() {
        if (!loaded) {
            loaded = true;
            if (onMapLoadedListener != null) {
                onMapLoadedListener.onMapLoaded();
            }
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void showBuildings(boolean show) {
        showBuildings = show;
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
    }

    public void setMinZoomLevel(float zoom) {
        minZoom = zoom;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Both camera callbacks come together on the view's next run, and animateCamera moves at once
     * in the same way, unlike the SDK, which animates; zoom is kept between the limits, so 25 with
     * limits 3 and 20 gives 20.
     */
    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : cameraPosition.target;
        float zoom = Math.max(minZoom, Math.min(maxZoom, update.zoom));
        cameraPosition = new CameraPosition(target, zoom);
        final CameraPosition position = cameraPosition;
        view.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(position);
                    onCameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Ground metres per screen pixel at the camera's latitude and zoom. */
    public float getScalePerPixel() {
        double metresPerPixelAtZoom0 = 156543.03392 * Math.cos(Math.toRadians(cameraPosition.target.latitude));
        float density = view.getResources().getDisplayMetrics().density;
        return (float) (metresPerPixelAtZoom0 / Math.pow(2, cameraPosition.zoom) / Math.max(1f, density));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    /**
     * Gives every marker added, wherever it lies, since no screen area is computed here; the SDK
     * gives only those in view.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }
}
