package nl.selsaren.gohere.ui.common;

import android.arch.lifecycle.g;
import android.arch.lifecycle.l;
import android.arch.lifecycle.m;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Delivers each value set through b at most once, even with several observers.
 */
public class SingleLiveEvent<T> extends l<T> {
	private final AtomicBoolean pending = new AtomicBoolean(false);

	@Override
	public void a(g owner, m<T> observer) {
		if (d()) {
			Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
		}

		super.a(owner, new m<T>() {
			@Override
			public void a(T value) {
				// compareAndSet clears the flag, so only the first wrapped observer to see a value
				// forwards it.
				if (pending.compareAndSet(true, false)) {
					observer.a(value);
				}
			}
		});
	}

	@Override
	public void b(T t) {
		// The flag is set before super.b so that the dispatch it causes finds the flag set.
		pending.set(true);
		super.b(t);
	}
}
