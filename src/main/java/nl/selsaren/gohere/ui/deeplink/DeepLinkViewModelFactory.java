package nl.selsaren.gohere.ui.deeplink;

import b.b_2;
import javax.a.a_2;

import nl.selsaren.gohere.controllers.ReviewController;

/**
 * Injects the review controller into a DeepLinkViewModel through its setter.
 */
public final class DeepLinkViewModelFactory implements b_2<DeepLinkViewModel> {
    private final a_2<ReviewController> deepLinkControllerProvider;

    public DeepLinkViewModelFactory(a_2<ReviewController> deepLinkControllerProvider) {
        assert deepLinkControllerProvider != null;
        this.deepLinkControllerProvider = deepLinkControllerProvider;
    }

    public static b_2<DeepLinkViewModel> create(
        a_2<ReviewController> deepLinkControllerProvider) {
        return new DeepLinkViewModelFactory(deepLinkControllerProvider);
    }

    @Override
    public void a(DeepLinkViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Resolved at injection time, so the view model holds a controller instance rather than a
        // provider.
        instance.setReviewController(deepLinkControllerProvider.a());
    }
}
