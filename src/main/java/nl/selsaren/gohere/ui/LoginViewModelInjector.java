/*
 * Dagger members injector for LoginViewModel, holding one provider for UserController and one for
 * AppPreferences. injectMembers fetches an instance from each and passes it to the matching setter
 * on the view model.
 */
package nl.selsaren.gohere.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.selsaren.gohere.controllers.UserController;
import nl.selsaren.gohere.storage.AppPreferences;

public final class LoginViewModelInjector implements MembersInjector<LoginViewModel> {
  private final Provider<UserController> controllerProvider;

  private final Provider<AppPreferences> storageProvider;

  public LoginViewModelInjector(
      Provider<UserController> controllerProvider,
      Provider<AppPreferences> storageProvider) {
    // Both asserts run only when assertions are enabled, so without them a null provider is stored
    // and fails at the first injection.
    assert controllerProvider != null;
    this.controllerProvider = controllerProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public static MembersInjector<LoginViewModel> create(
      Provider<UserController> controllerProvider,
      Provider<AppPreferences> storageProvider) {
    return new LoginViewModelInjector(controllerProvider, storageProvider);
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    if (instance == null) {
      // A null view model is rejected before either provider is touched, so no instance is fetched
      // for nothing.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The order is kept: setUserController runs before setAppPreferences.
    instance.setUserController(controllerProvider.get());
    instance.setAppPreferences(storageProvider.get());
  }
}
