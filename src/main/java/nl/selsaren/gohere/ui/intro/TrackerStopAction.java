/*
 * Wraps a Facebook AccessTokenTracker as an RxJava Cancellable whose cancel stops the tracker, so
 * an emitter ends tracking when its subscription ends.
 */
package nl.selsaren.gohere.ui.intro;

import rx.functions.Cancellable;

final class TrackerStopAction implements Cancellable {
    private final com.facebook.AccessTokenTracker tracker;

    private TrackerStopAction(com.facebook.AccessTokenTracker tracker) {
        this.tracker = tracker;
    }

    static Cancellable of(com.facebook.AccessTokenTracker tracker) {
        return new TrackerStopAction(tracker);
    }

    @Override
    public void cancel() {
        tracker.stopTracking();
    }
}
