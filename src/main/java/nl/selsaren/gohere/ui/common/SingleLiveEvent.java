package nl.selsaren.gohere.ui.common;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Delivers each value set through setValue at most once, even with several observers.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
	private final AtomicBoolean pending = new AtomicBoolean(false);

	@Override
	public void observe(LifecycleOwner owner, Observer<T> observer) {
		if (hasActiveObservers()) {
			Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
		}

		super.observe(owner, new Observer<T>() {
			@Override
			public void onChanged(T value) {
				// compareAndSet clears the flag, so only the first wrapped observer to see a value
				// forwards it.
				if (pending.compareAndSet(true, false)) {
					observer.onChanged(value);
				}
			}
		});
	}

	@Override
	public void setValue(T t) {
		// The flag is set before super.setValue so that the dispatch it causes finds the flag set.
		pending.set(true);
		super.setValue(t);
	}
}
