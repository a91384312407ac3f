// Stand-in for Play services' com.google.android.gms.location.LocationRequest: what kind of fixes to ask for.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int numUpdates = Integer.MAX_VALUE;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** The stand-in serves every priority alike. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    /** The updates stop after this many fixes. */
    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    int getNumUpdates() {
        return numUpdates;
    }
}
