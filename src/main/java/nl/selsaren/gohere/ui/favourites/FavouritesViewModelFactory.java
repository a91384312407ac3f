/*
 * Injects a FavouritesController into a FavouritesViewModel's package-private favouritesController
 * field, rejecting a null view model with a NullPointerException. The provider is read on each
 * injectMembers call.
 */
package nl.selsaren.gohere.ui.favourites;

import dagger.MembersInjector;
import javax.inject.Provider;

import nl.selsaren.gohere.controllers.FavouritesController;

public final class FavouritesViewModelFactory implements MembersInjector<FavouritesViewModel> {
    private final Provider<FavouritesController> favouritesControllerProvider;

    public FavouritesViewModelFactory(Provider<FavouritesController> favouritesControllerProvider) {
        // Checked only when Java assertions are enabled.
        assert favouritesControllerProvider != null;
        this.favouritesControllerProvider = favouritesControllerProvider;
    }

    public static MembersInjector<FavouritesViewModel> create(
            Provider<FavouritesController> favouritesControllerProvider) {
        return new FavouritesViewModelFactory(favouritesControllerProvider);
    }

    @Override
    public void injectMembers(FavouritesViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.favouritesController = favouritesControllerProvider.get();
    }
}
