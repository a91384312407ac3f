package nl.selsaren.gohere.ui.favourites;

import b.b_2;
import javax.a.a_2;

import nl.selsaren.gohere.controllers.FavouritesController;

/**
 * Injects FavouritesController into FavouritesViewModel, which requests injection from its own
 * constructor.
 */
public final class FavouritesViewModelFactory implements b_2<FavouritesViewModel> {
    private final a_2<FavouritesController> favouritesControllerProvider;

    public FavouritesViewModelFactory(a_2<FavouritesController> favouritesControllerProvider) {
        assert favouritesControllerProvider != null;
        this.favouritesControllerProvider = favouritesControllerProvider;
    }

    public static b_2<FavouritesViewModel> create(
            a_2<FavouritesController> favouritesControllerProvider) {
        return new FavouritesViewModelFactory(favouritesControllerProvider);
    }

    @Override
    public void a(FavouritesViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Resolved on every injection, so each view model gets whatever the provider returns at
        // that moment.
        instance.favouritesController = favouritesControllerProvider.a();
    }
}
