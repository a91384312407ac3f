// Stand-in for Play services' com.google.android.gms.location.LocationRequest: what kind of fixes to ask for.
package com.google.android.gms.location;

public final class LocationRequest {

    private int numUpdates = Integer.MAX_VALUE;

    private LocationRequest() {
    }

    /** create */
    public static LocationRequest a() {
        return new LocationRequest();
    }

    /** setPriority (100 high accuracy, 102 balanced, 104 low power, 105 passive) */
    public LocationRequest a(int priority) {
        return this;
    }

    /** setNumUpdates: the updates stop after this many fixes. */
    public LocationRequest b(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    int getNumUpdates() {
        return numUpdates;
    }
}
