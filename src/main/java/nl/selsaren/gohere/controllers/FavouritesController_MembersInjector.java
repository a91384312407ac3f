/*
 * Dagger members injector that fills a FavouritesController's fields from six providers. Provider
 * names differ from the fields they feed: helperProvider fills analytics, storageProvider fills
 * storage, controllerProvider fills facebookRetryController and sessionProvider fills
 * userControllerLazy.
 */
package nl.selsaren.gohere.controllers;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

import nl.selsaren.gohere.analytics.Tracker;
import nl.selsaren.gohere.network.GoHereAPI;
import nl.selsaren.gohere.storage.AppPreferences;

public final class FavouritesController_MembersInjector
    implements MembersInjector<FavouritesController> {
  private final Provider<GoHereAPI> apiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FacebookRetryController> controllerProvider;

  private final Provider<Tracker> helperProvider;

  private final Provider<AppPreferences> storageProvider;

  private final Provider<UserController> sessionProvider;

  public FavouritesController_MembersInjector(
      Provider<GoHereAPI> apiProvider,
      Provider<Context> contextProvider,
      Provider<FacebookRetryController> controllerProvider,
      Provider<Tracker> helperProvider,
      Provider<AppPreferences> storageProvider,
      Provider<UserController> sessionProvider) {
    // These asserts guard against null only with assertions enabled; otherwise a missing provider
    // fails inside injectMembers.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert controllerProvider != null;
    this.controllerProvider = controllerProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<FavouritesController> create(
      Provider<GoHereAPI> apiProvider,
      Provider<Context> contextProvider,
      Provider<FacebookRetryController> controllerProvider,
      Provider<Tracker> helperProvider,
      Provider<AppPreferences> storageProvider,
      Provider<UserController> sessionProvider) {
    return new FavouritesController_MembersInjector(apiProvider, contextProvider, controllerProvider, helperProvider, storageProvider, sessionProvider);
  }

  @Override
  public void injectMembers(FavouritesController instance) {
    // A null target is rejected explicitly rather than failing on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injectMembers call asks every provider anew, so whether the instances are shared
    // depends on the providers' own scoping.
    instance.api = apiProvider.get();
    instance.context = contextProvider.get();
    instance.facebookRetryController = controllerProvider.get();
    instance.analytics = helperProvider.get();
    instance.storage = storageProvider.get();
    // Only this field is wrapped lazily: DoubleCheck.lazy fetches the UserController on the first
    // get() and returns the same one afterwards, so injecting it never constructs UserController.
    instance.userControllerLazy = dagger.internal.DoubleCheck.lazy(sessionProvider);
  }
}
