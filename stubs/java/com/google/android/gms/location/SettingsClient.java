// Stand-in for Play services' com.google.android.gms.location.SettingsClient: location settings from Android's LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SettingsClient {

    private final Context context;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Usable when the GPS or the network provider is on; otherwise fails
     * with RESOLUTION_REQUIRED, resolved by the system's location settings screen.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The request's contents are not consulted: any enabled GPS or network provider passes,
        // while Play services weighs each request's priority against the settings.
        if (FusedLocationProviderClient.enabledProviders(manager).isEmpty()) {
            Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
            PendingIntent resolution = PendingIntent.getActivity(context, 0, settings, flags);
            return Tasks.forException(new ResolvableApiException(CommonStatusCodes.RESOLUTION_REQUIRED,
                    "Location is switched off", resolution));
        }
        return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsStates(true)));
    }
}
