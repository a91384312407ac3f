// Stand-in for Play services maps' com.google.android.gms.maps.UiSettings: taken, nothing drawn.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
