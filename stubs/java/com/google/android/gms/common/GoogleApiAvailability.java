// Stand-in for Play services' com.google.android.gms.common.GoogleApiAvailability: always available.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** The stand-ins are always there. */
    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS, whereas Play services reports missing, outdated or disabled services.
        return ConnectionResult.SUCCESS;
    }

    /** Nothing to install. */
    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        return Tasks.forResult(null);
    }
}
