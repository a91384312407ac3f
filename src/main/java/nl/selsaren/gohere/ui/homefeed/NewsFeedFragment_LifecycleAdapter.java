/*
 * Forwards lifecycle events to a NewsFeedFragment: on ON_DESTROY, and not during the any-event
 * pass, it calls the fragment's unsubscribe.
 */
package nl.selsaren.gohere.ui.homefeed;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class NewsFeedFragment_LifecycleAdapter implements android.arch.lifecycle.GeneratedAdapter {
    final NewsFeedFragment mReceiver;

    NewsFeedFragment_LifecycleAdapter(NewsFeedFragment receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny && event == Lifecycle.Event.ON_DESTROY) {
            // With a logger present, the call goes ahead only if approveCall agrees for this
            // method name and call type.
            if (!hasLogger || logger.approveCall("unsubscribe", 1)) {
                this.mReceiver.unsubscribe();
            }
        }

    }
}
