// Stand-in for Play services maps' com.google.android.gms.maps.model.Marker: a marker the map keeps (drawn nowhere).
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final boolean visible;
    private float zIndex;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
        this.visible = options.visible;
    }

    /**
     * Ignored: the icon is neither kept nor shown, whereas Play services redraws the marker.
     */
    public void setIcon(BitmapDescriptor icon) {
    }

    /** Of overlapping markers the one with the highest index is on top. */
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return "Marker(" + title + " at " + position + ")";
    }
}
