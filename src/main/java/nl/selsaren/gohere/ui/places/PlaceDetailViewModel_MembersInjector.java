/*
 * Fills the place and favourites controller fields of a PlaceDetailViewModel from Dagger
 * providers, taking a value from each provider on every injectMembers call.
 */
package nl.selsaren.gohere.ui.places;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.selsaren.gohere.controllers.FavouritesController;
import nl.selsaren.gohere.controllers.PlaceController;

public final class PlaceDetailViewModel_MembersInjector implements MembersInjector<PlaceDetailViewModel> {
  private final Provider<PlaceController> placeControllerProvider;

  private final Provider<FavouritesController> controllerProvider;

  public PlaceDetailViewModel_MembersInjector(
      Provider<PlaceController> placeControllerProvider, Provider<FavouritesController> controllerProvider) {
    // These asserts only reject null providers when the JVM runs with assertions enabled.
    assert placeControllerProvider != null;
    this.placeControllerProvider = placeControllerProvider;
    assert controllerProvider != null;
    this.controllerProvider = controllerProvider;
  }

  public static MembersInjector<PlaceDetailViewModel> create(
      Provider<PlaceController> placeControllerProvider,
      Provider<FavouritesController> controllerProvider) {
    return new PlaceDetailViewModel_MembersInjector(placeControllerProvider, controllerProvider);
  }

  @Override
  public void injectMembers(PlaceDetailViewModel instance) {
    // A null target fails with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are package-private in the view model, so they are assigned directly here.
    instance.placeController = placeControllerProvider.get();
    instance.favouritesController = controllerProvider.get();
  }
}
