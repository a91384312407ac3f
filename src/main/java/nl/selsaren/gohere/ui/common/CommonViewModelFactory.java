package nl.selsaren.gohere.ui.common;

import b.b_2;
import javax.a.a_2;

import nl.selsaren.gohere.analytics.Tracker;
import nl.selsaren.gohere.controllers.UserController;

/**
 * Sets the injected fields of a BaseActivity from the user controller and tracker providers.
 */
public final class CommonViewModelFactory implements b_2<BaseActivity> {
    private final a_2<UserController> accountControllerProvider;

    private final a_2<Tracker> analyticsTrackerProvider;

    public CommonViewModelFactory(a_2<UserController> accountControllerProvider,
                                  a_2<Tracker> analyticsTrackerProvider) {
        // These asserts only run with assertions enabled; otherwise null providers are stored
        // unchecked.
        assert accountControllerProvider != null;
        this.accountControllerProvider = accountControllerProvider;
        assert analyticsTrackerProvider != null;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public static b_2<BaseActivity> create(
            a_2<UserController> accountControllerProvider,
            a_2<Tracker> analyticsTrackerProvider) {
        return new CommonViewModelFactory(accountControllerProvider, analyticsTrackerProvider);
    }

    @Override
    public void a(BaseActivity instance) {
        // A null target fails at once with an NPE.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields get handles built from the providers, and the activity reads them through
        // a().
        instance.accountController = b.a.a_2.b(accountControllerProvider);
        instance.analyticsTracker = b.a.a_2.b(analyticsTrackerProvider);
    }
}
