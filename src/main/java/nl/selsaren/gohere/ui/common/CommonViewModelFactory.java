/*
 * Fills a BaseActivity's user controller and analytics tracker fields from two providers fixed at
 * construction. injectMembers throws NullPointerException for a null activity, otherwise assigns
 * fresh lazy handles, each calling its provider at most once on first get() and reusing that
 * value.
 */
package nl.selsaren.gohere.ui.common;

import dagger.MembersInjector;
import javax.inject.Provider;

import nl.selsaren.gohere.analytics.Tracker;
import nl.selsaren.gohere.controllers.UserController;

public final class CommonViewModelFactory implements MembersInjector<BaseActivity> {
    private final Provider<UserController> accountControllerProvider;

    private final Provider<Tracker> analyticsTrackerProvider;

    public CommonViewModelFactory(Provider<UserController> accountControllerProvider,
                                  Provider<Tracker> analyticsTrackerProvider) {
        // Only enforced when Java assertions are enabled.
        assert accountControllerProvider != null;
        this.accountControllerProvider = accountControllerProvider;
        assert analyticsTrackerProvider != null;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public static MembersInjector<BaseActivity> create(
            Provider<UserController> accountControllerProvider,
            Provider<Tracker> analyticsTrackerProvider) {
        return new CommonViewModelFactory(accountControllerProvider, analyticsTrackerProvider);
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields get handles built from the providers, and the activity reads them through
        // get().
        instance.accountController = dagger.internal.DoubleCheck.lazy(accountControllerProvider);
        // Neither provider is called here, so building the services waits until the activity first
        // reads them.
        instance.analyticsTracker = dagger.internal.DoubleCheck.lazy(analyticsTrackerProvider);
    }
}
