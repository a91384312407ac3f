// Stand-in for Fabric's io.fabric.sdk.android.Fabric (c_2): starts its kits locally.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class c_2 {

    private c_2() {
    }

    /** with(context, kits): nothing to connect to; the kits are only logged. */
    public static void a(Context context, Kit... kits) {
        // Only logs; Fabric.with also initializes each kit.
        for (Kit kit : kits) {
            Log.i("Fabric", "initialized " + kit.getClass().getSimpleName());
        }
    }
}
