package nl.selsaren.gohere.ui.common;

import b.b_2;
import javax.a.a_2;

import nl.selsaren.gohere.analytics.Tracker;
import nl.selsaren.gohere.controllers.ReviewController;
import nl.selsaren.gohere.controllers.UserController;

/**
 * Fills BaseFragment's three injected fields. Each one receives a handle built from its provider
 * rather than a resolved instance.
 */
public final class CommonItemFactory implements b_2<BaseFragment> {
    private final a_2<UserController> accountControllerProvider;

    private final a_2<ReviewController> deepLinkControllerProvider;

    private final a_2<Tracker> analyticsTrackerProvider;

    public CommonItemFactory(a_2<UserController> accountControllerProvider,
                             a_2<ReviewController> deepLinkControllerProvider,
                             a_2<Tracker> analyticsTrackerProvider) {
        // These asserts only hold with assertions enabled; otherwise a null provider passes
        // unchecked.
        assert accountControllerProvider != null;
        this.accountControllerProvider = accountControllerProvider;
        assert deepLinkControllerProvider != null;
        this.deepLinkControllerProvider = deepLinkControllerProvider;
        assert analyticsTrackerProvider != null;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public static b_2<BaseFragment> create(
            a_2<UserController> accountControllerProvider,
            a_2<ReviewController> deepLinkControllerProvider,
            a_2<Tracker> analyticsTrackerProvider) {
        return new CommonItemFactory(accountControllerProvider, deepLinkControllerProvider, analyticsTrackerProvider);
    }

    @Override
    public void a(BaseFragment instance) {
        // A null target fails fast instead of leaving the fields unset.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The order of these three assignments does not matter, because no field depends on
        // another.
        instance.accountController = b.a.a_2.b(accountControllerProvider);
        instance.deepLinkController = b.a.a_2.b(deepLinkControllerProvider);
        instance.analyticsTracker = b.a.a_2.b(analyticsTrackerProvider);
    }
}
