// Stand-in for the Facebook SDK's com.facebook.FacebookSdk: where the stand-ins find the app's context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * The running application, as Android's ActivityThread knows it (the SDK's own start-up
     * provider is not part of this app's manifest).
     */
    public static Context getApplicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException e) {
            throw new FacebookException("No application context", e);
        }
        throw new FacebookException("No application context");
    }
}
