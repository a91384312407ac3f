// Stand-in for Play services maps' com.google.android.gms.maps.OnMapReadyCallback (e).
package com.google.android.gms.maps;

public interface e {

    /** onMapReady */
    void a(GoogleMap googleMap);
}
