// Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics: logs screens, events and user properties.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** A null class override stands for the activity's own class name. */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        String screenClass = screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName();
        Log.i(TAG, "screen: " + screenName + " (" + screenClass + ")");
    }

    public void logEvent(String name, Bundle params) {
        // Only written to the log: nothing is sent, and names and parameters are not checked
        // against Firebase's limits.
        Log.i(TAG, "event: " + name + (params != null && !params.isEmpty() ? " " + params : ""));
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property: " + name + " = " + value);
    }
}
