// Stand-in for Play services' com.google.android.gms.location.LocationSettingsResponse (h).
package com.google.android.gms.location;

public final class h {

    private final LocationSettingsStates states;

    h(LocationSettingsStates states) {
        this.states = states;
    }

    /** getLocationSettingsStates */
    public LocationSettingsStates b() {
        return states;
    }
}
