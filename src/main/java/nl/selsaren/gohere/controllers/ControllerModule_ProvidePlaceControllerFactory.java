/*
 * Supplies PlaceController to Dagger: get() forwards to the module's providePlaceController, so
 * each call yields a newly built controller, and a null result throws a NullPointerException.
 */
package nl.selsaren.gohere.controllers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerModule_ProvidePlaceControllerFactory implements Factory<PlaceController> {
  private final ControllerModule module;

  public ControllerModule_ProvidePlaceControllerFactory(ControllerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PlaceController get() {  
    return Preconditions.checkNotNull(
        module.providePlaceController(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the constructor and adds no checks of its own.
   */
  public static Factory<PlaceController> create(ControllerModule module) {  
    return new ControllerModule_ProvidePlaceControllerFactory(module);
  }
}
