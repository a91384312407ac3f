/*
 * Fills a BaseFragment's user controller, review controller and tracker fields. The three
 * providers are fixed at construction. Each injectMembers call wraps them in new lazy handles, so
 * every injected fragment gets its own handles. A handle calls its provider at most once, on the
 * first get(), and caches that value.
 */
package nl.selsaren.gohere.ui.common;

import dagger.MembersInjector;
import javax.inject.Provider;

import nl.selsaren.gohere.analytics.Tracker;
import nl.selsaren.gohere.controllers.ReviewController;
import nl.selsaren.gohere.controllers.UserController;

public final class CommonItemFactory implements MembersInjector<BaseFragment> {
    private final Provider<UserController> accountControllerProvider;

    private final Provider<ReviewController> reviewControllerProvider;

    private final Provider<Tracker> analyticsTrackerProvider;

    public CommonItemFactory(Provider<UserController> accountControllerProvider,
                             Provider<ReviewController> reviewControllerProvider,
                             Provider<Tracker> analyticsTrackerProvider) {
        // These null checks only run when Java assertions are enabled.
        assert accountControllerProvider != null;
        this.accountControllerProvider = accountControllerProvider;
        assert reviewControllerProvider != null;
        this.reviewControllerProvider = reviewControllerProvider;
        assert analyticsTrackerProvider != null;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public static MembersInjector<BaseFragment> create(
            Provider<UserController> accountControllerProvider,
            Provider<ReviewController> reviewControllerProvider,
            Provider<Tracker> analyticsTrackerProvider) {
        return new CommonItemFactory(accountControllerProvider, reviewControllerProvider, analyticsTrackerProvider);
    }

    @Override
    public void injectMembers(BaseFragment instance) {
        // A null fragment is rejected before any field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Wrapping rather than calling get() here defers creating each service until the fragment
        // first uses it.
        instance.accountController = dagger.internal.DoubleCheck.lazy(accountControllerProvider);
        instance.reviewController = dagger.internal.DoubleCheck.lazy(reviewControllerProvider);
        instance.analyticsTracker = dagger.internal.DoubleCheck.lazy(analyticsTrackerProvider);
    }
}
