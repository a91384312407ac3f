// Stand-in for the Facebook SDK's com.facebook.AccessTokenTracker: hears changes of the current token.
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A new tracker hears nothing until startTracking is called, whereas the SDK's constructor starts
 * tracking by itself.
 */
public abstract class AccessTokenTracker {

    private static final List<AccessTokenTracker> TRACKERS = new CopyOnWriteArrayList<>();

    /** The application this tracker was started in; trackers of another run hear nothing. */
    private Context app;

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        app = FacebookSdk.getApplicationContext();
        if (!TRACKERS.contains(this)) {
            TRACKERS.add(this);
        }
    }

    public void stopTracking() {
        TRACKERS.remove(this);
    }

    /** Calls the started trackers on the main thread, as the SDK's broadcast does. */
    static void notifyChanged(Context app, final AccessToken oldToken, final AccessToken newToken) {
        for (final AccessTokenTracker tracker : TRACKERS) {
            if (tracker.app != app) {
                continue;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                tracker.onCurrentAccessTokenChanged(oldToken, newToken);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (TRACKERS.contains(tracker)) {
                            tracker.onCurrentAccessTokenChanged(oldToken, newToken);
                        }
                    }
                });
            }
        }
    }
}
