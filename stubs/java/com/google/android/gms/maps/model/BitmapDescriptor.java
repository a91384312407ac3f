// Stand-in for Play services maps' com.google.android.gms.maps.model.BitmapDescriptor: a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
