/*
 * Injects a PlaceController and a LocationProvider into a PlaceSearchViewModel through its
 * setters, taking a value from each Dagger provider on every injectMembers call.
 */
package nl.selsaren.gohere.ui.places;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.selsaren.gohere.controllers.LocationProvider;
import nl.selsaren.gohere.controllers.PlaceController;

public final class PlaceSearchViewModelFactory implements MembersInjector<PlaceSearchViewModel> {
  private final Provider<PlaceController> controllerProvider;

  private final Provider<LocationProvider> searchControllerProvider;

  public PlaceSearchViewModelFactory(
      Provider<PlaceController> controllerProvider,
      Provider<LocationProvider> searchControllerProvider) {
    // These asserts only reject null providers when assertions are enabled in the JVM.
    assert controllerProvider != null;
    this.controllerProvider = controllerProvider;
    assert searchControllerProvider != null;
    this.searchControllerProvider = searchControllerProvider;
  }

  public static MembersInjector<PlaceSearchViewModel> create(
      Provider<PlaceController> controllerProvider,
      Provider<LocationProvider> searchControllerProvider) {
    return new PlaceSearchViewModelFactory(controllerProvider, searchControllerProvider);
  }

  @Override
  public void injectMembers(PlaceSearchViewModel instance) {
    // A null target fails with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.setPlaceController(controllerProvider.get());
    instance.setLocationController(searchControllerProvider.get());
  }
}
