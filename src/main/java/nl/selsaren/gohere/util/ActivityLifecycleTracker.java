/*
 * Only onActivityStarted and onActivityStopped change state; every other callback is empty.
 */
package nl.selsaren.gohere.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the activities that are started and not yet stopped.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Android starts the next activity before stopping the previous one, so switching screens goes
     * 1, 2, 1 and stays above zero. The count is 0 when no activity is started, as in the
     * background, and it also dips to 0 briefly while a rotated activity is stopped and restarted.
     */
    private int startedActivityCount = 0;

    public int getStartedActivityCount() {
        return startedActivityCount;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
