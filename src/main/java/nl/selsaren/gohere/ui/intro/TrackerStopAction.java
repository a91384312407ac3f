package nl.selsaren.gohere.ui.intro;

import rx.functions.Cancellable;

/**
 * Wraps the tracker passed to of() as an rx Cancellable, so unsubscribing calls cancel on it.
 */
final class TrackerStopAction implements Cancellable {
    private final com.facebook.d tracker;

    private TrackerStopAction(com.facebook.d tracker) {
        this.tracker = tracker;
    }

    static Cancellable of(com.facebook.d tracker) {
        return new TrackerStopAction(tracker);
    }

    @Override
    public void cancel() {
        tracker.b();
    }
}
