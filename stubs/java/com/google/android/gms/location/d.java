// Stand-in for Play services' com.google.android.gms.location.LocationCallback (d).
package com.google.android.gms.location;

public class d {

    /** onLocationResult */
    public void a(LocationResult result) {
    }
}
