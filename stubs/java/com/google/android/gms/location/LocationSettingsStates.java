// Stand-in for Play services' com.google.android.gms.location.LocationSettingsStates.
package com.google.android.gms.location;

/**
 * Lacks Play's isGpsUsable and isNetworkLocationUsable.
 */
public final class LocationSettingsStates {

    private final boolean locationUsable;

    LocationSettingsStates(boolean locationUsable) {
        this.locationUsable = locationUsable;
    }

    public boolean isLocationUsable() {
        return locationUsable;
    }
}
