// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics (a_3 = its Builder): reports go to the local log.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.j;

import io.fabric.sdk.android.Kit;

public final class Crashlytics extends Kit {

    private Crashlytics() {
    }

    /** Logs a caught exception (nothing is sent anywhere). */
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }

    /** Builder: a(core) takes the core kit, a() builds. */
    public static final class a_3 {

        /**
         * The core kit passed in is dropped here, whereas Crashlytics' Builder keeps it for the
         * kit it builds.
         */
        public a_3 a(j core) {
            return this;
        }

        public Crashlytics a() {
            return new Crashlytics();
        }
    }
}
