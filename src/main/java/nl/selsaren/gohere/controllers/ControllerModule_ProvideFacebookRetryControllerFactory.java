/*
 * Dagger factory that assembles FacebookRetryController from the module, a UserController provider
 * and a Context provider. Each get() resolves the Context at once but hands over the
 * UserController only as a Lazy. It then rejects a null result from the module with a
 * NullPointerException.
 */
package nl.selsaren.gohere.controllers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ControllerModule_ProvideFacebookRetryControllerFactory implements Factory<FacebookRetryController> {
  private final ControllerModule module;

  private final Provider<UserController> userControllerProvider;

  private final Provider<Context> contextProvider;

  public ControllerModule_ProvideFacebookRetryControllerFactory(
      ControllerModule module, 
      Provider<UserController> userControllerProvider, 
      Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert userControllerProvider != null;
    this.userControllerProvider = userControllerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FacebookRetryController get() {  
    // DoubleCheck.lazy wraps the provider so the UserController is fetched on the first Lazy.get()
    // and reused afterwards; a new Lazy is made for each call of get().
    return Preconditions.checkNotNull(
        module.provideFacebookRetryController(dagger.internal.DoubleCheck.lazy(userControllerProvider), contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FacebookRetryController> create(
      ControllerModule module, 
      Provider<UserController> userControllerProvider, 
      Provider<Context> contextProvider) {  
    return new ControllerModule_ProvideFacebookRetryControllerFactory(module, userControllerProvider, contextProvider);
  }
}
