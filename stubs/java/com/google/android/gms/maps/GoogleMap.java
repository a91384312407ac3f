// Stand-in for Play services maps' com.google.android.gms.maps.GoogleMap: keeps markers and camera, draws nothing.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** How close (in dp) a tap must be to a marker to hit it. */
    private static final float MARKER_HIT_DP = 24f;

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate camera;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View view;

    GoogleMap() {
    }

    void setView(View view) {
        this.view = view;
    }

    /**
     * Ignored, so no my-location dot is drawn and no permission is checked, whereas Play services
     * throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Removes all markers. */
    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /** There is nothing to animate, so the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    /**
     * A tap at (x, y) of the map view: the top visible marker within reach gets the marker
     * click (unhandled, its info window is asked for); elsewhere the map click gets the point.
     */
    void tap(float x, float y) {
        if (view == null || camera == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        LatLngBounds bounds = camera.bounds;
        double centerLat = (bounds.southwest.latitude + bounds.northeast.latitude) / 2;
        double centerLng = (bounds.southwest.longitude + bounds.northeast.longitude) / 2;
        // Taps are projected linearly in degrees, not by the Mercator projection Play services
        // draws with, so hits drift in latitude far from the equator.
        double degreesPerPixel = Math.max(
                (bounds.northeast.latitude - bounds.southwest.latitude) / Math.max(1, height - 2 * camera.padding),
                (bounds.northeast.longitude - bounds.southwest.longitude) / Math.max(1, width - 2 * camera.padding));
        if (degreesPerPixel <= 0) {
            return;
        }

        float reach = MARKER_HIT_DP * view.getResources().getDisplayMetrics().density;
        Marker hit = null;
        double hitDistance = Double.MAX_VALUE;
        for (Marker marker : new ArrayList<>(markers)) {
            if (!marker.isVisible()) {
                continue;
            }
            double mx = width / 2.0 + (marker.getPosition().longitude - centerLng) / degreesPerPixel;
            double my = height / 2.0 - (marker.getPosition().latitude - centerLat) / degreesPerPixel;
            double distance = Math.hypot(mx - x, my - y);
            if (distance <= reach && (hit == null || marker.getZIndex() > hit.getZIndex()
                    || (marker.getZIndex() == hit.getZIndex() && distance < hitDistance))) {
                hit = marker;
                hitDistance = distance;
            }
        }

        if (hit != null) {
            boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(hit);
            // An unhandled click only queries the adapter and shows nothing, whereas Play services
            // would also move the camera to the marker and open its info window.
            if (!handled && infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(hit) == null) {
                infoWindowAdapter.getInfoContents(hit);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(new LatLng(centerLat + (height / 2.0 - y) * degreesPerPixel,
                    centerLng + (x - width / 2.0) * degreesPerPixel));
        }
    }
}
