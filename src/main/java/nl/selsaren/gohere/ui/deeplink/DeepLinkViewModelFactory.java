/*
 * Injects a ReviewController into a DeepLinkViewModel through its setter, after rejecting a null
 * instance with a NullPointerException; the provider is read again on every injectMembers call.
 */
package nl.selsaren.gohere.ui.deeplink;

import dagger.MembersInjector;
import javax.inject.Provider;

import nl.selsaren.gohere.controllers.ReviewController;

public final class DeepLinkViewModelFactory implements MembersInjector<DeepLinkViewModel> {
    private final Provider<ReviewController> reviewControllerProvider;

    public DeepLinkViewModelFactory(Provider<ReviewController> reviewControllerProvider) {
        // Checked only when Java assertions are enabled.
        assert reviewControllerProvider != null;
        this.reviewControllerProvider = reviewControllerProvider;
    }

    public static MembersInjector<DeepLinkViewModel> create(
        Provider<ReviewController> reviewControllerProvider) {
        return new DeepLinkViewModelFactory(reviewControllerProvider);
    }

    @Override
    public void injectMembers(DeepLinkViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.setReviewController(reviewControllerProvider.get());
    }
}
