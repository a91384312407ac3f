// Stand-in for DBFlow 4 rx (com.raizlabs.android.dbflow.rx, RxJava 1): RXModelQueriable, under the name its callers use.
package com.raizlabs.android.dbflow.d.a;

import android.content.ContentResolver;
import android.database.ContentObserver;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.b.e;

import rx.Emitter;
import rx.Observable;

/**
 * A query as RxJava 1 observables.
 */
public class b_2<T> {

    private final e<T> modelQueriable;

    b_2(e<T> modelQueriable) {
        this.modelQueriable = modelQueriable;
    }

    /** querySingle, run on subscription. */
    public Observable<T> b() {
        return Observable.fromCallable(modelQueriable::e);
    }

    /**
     * observeOnTableChanges: emits the query on subscription and again each time the database's
     * notifier reports a change of its table, until unsubscribed.
     */
    public Observable<e<T>> c() {
        return Observable.create(emitter -> {
            com.raizlabs.android.dbflow.runtime.b_2 notifier =
                    FlowManager.b(modelQueriable.getTable()).getNotifier();
            if (notifier != null) {
                final ContentResolver resolver = FlowManager.getContext().getContentResolver();
                final ContentObserver observer = new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        emitter.onNext(modelQueriable);
                    }
                };
                resolver.registerContentObserver(notifier.getUri(modelQueriable.getTable()), true, observer);
                emitter.setCancellation(() -> resolver.unregisterContentObserver(observer));
            }
            emitter.onNext(modelQueriable);
        }, Emitter.BackpressureMode.LATEST);
    }
}
