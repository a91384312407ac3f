// Stand-in for Firebase's com.google.firebase.FirebaseApp: where the Firebase stand-ins find the app's context.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** The running application, as Android's ActivityThread knows it. */
    public static FirebaseApp getInstance() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                // A new object each call, whereas Firebase returns its one default app.
                return new FirebaseApp((Context) app);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application context", e);
        }
        throw new IllegalStateException("No application context");
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
