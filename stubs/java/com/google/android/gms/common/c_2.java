// Stand-in for Play services' com.google.android.gms.common.GoogleApiAvailability (c_2): always available.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class c_2 {

    private static final c_2 INSTANCE = new c_2();

    private c_2() {
    }

    /** getInstance */
    public static c_2 a() {
        return INSTANCE;
    }

    /** isGooglePlayServicesAvailable: the stand-ins are always there. */
    public int a(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** makeGooglePlayServicesAvailable: nothing to install. */
    public Task<Void> a(Activity activity) {
        return Tasks.forResult(null);
    }
}
