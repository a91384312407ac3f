/*
 * Fills in a NearbyViewModel's two dependencies through its setters, asking each Provider for a
 * value on every injectMembers call. create is a static factory that just calls the constructor.
 */
package nl.selsaren.gohere.ui.nearby;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.selsaren.gohere.controllers.LocationProvider;
import nl.selsaren.gohere.controllers.PlaceController;

public final class NearbyViewModel_MembersInjector implements MembersInjector<NearbyViewModel> {
  private final Provider<PlaceController> placeControllerProvider;

  private final Provider<LocationProvider> locationProviderProvider;

  public NearbyViewModel_MembersInjector(
      Provider<PlaceController> placeControllerProvider,
      Provider<LocationProvider> locationProviderProvider) {
    // These asserts only run when JVM assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert placeControllerProvider != null;
    this.placeControllerProvider = placeControllerProvider;
    assert locationProviderProvider != null;
    this.locationProviderProvider = locationProviderProvider;
  }

  public static MembersInjector<NearbyViewModel> create(
      Provider<PlaceController> placeControllerProvider,
      Provider<LocationProvider> locationProviderProvider) {
    return new NearbyViewModel_MembersInjector(placeControllerProvider, locationProviderProvider);
  }

  @Override
  public void injectMembers(NearbyViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The value from locationProviderProvider goes into setLocationController on the next line.
    instance.setPlaceController(placeControllerProvider.get());
    instance.setLocationController(locationProviderProvider.get());
  }
}
