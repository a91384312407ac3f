package nl.selsaren.gohere.ui.homefeed;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.g;
import android.arch.lifecycle.k;

public class NewsFeedFragment_LifecycleAdapter implements android.arch.lifecycle.c_2 {
    final NewsFeedFragment mReceiver;

    NewsFeedFragment_LifecycleAdapter(NewsFeedFragment receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void a(g owner, Lifecycle.Event event, boolean onAny, k logger) {
        boolean hasLogger = logger != null;
        if (!onAny && event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.a("unsubscribe", 1)) {
                this.mReceiver.unsubscribe();
            }
        }

    }
}
