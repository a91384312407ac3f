// Stand-in for Play services' com.google.android.gms.location.LocationServices (f).
package com.google.android.gms.location;

import android.content.Context;

public final class f {

    private f() {
    }

    /** getSettingsClient */
    public static l a(Context context) {
        return new l(context);
    }

    /** getFusedLocationProviderClient */
    public static b b(Context context) {
        return new b(context);
    }
}
