/*
 * Dagger factory whose get() returns whatever ControllerModule.provideFavouritesController builds,
 * a new FavouritesController each call, which in turn injects its own fields while being
 * constructed.
 */
package nl.selsaren.gohere.controllers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerModule_ProvideFavouritesControllerFactory implements Factory<FavouritesController> {
  private final ControllerModule module;

  public ControllerModule_ProvideFavouritesControllerFactory(ControllerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public FavouritesController get() {  
    // A null from the module raises a NullPointerException here instead of reaching consumers.
    return Preconditions.checkNotNull(
        module.provideFavouritesController(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FavouritesController> create(ControllerModule module) {  
    return new ControllerModule_ProvideFavouritesControllerFactory(module);
  }
}
