/*
 * Dagger factory handing out LocationProvider instances; every get() invokes
 * provideLocationProvider, which builds a fresh object, and checkNotNull rejects a null return.
 */
package nl.selsaren.gohere.controllers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerModule_ProvideLocationProviderFactory implements Factory<LocationProvider> {
  private final ControllerModule module;

  public ControllerModule_ProvideLocationProviderFactory(ControllerModule module) {  
    // This assert has no effect unless assertions are switched on.
    assert module != null;
    this.module = module;
  }

  @Override
  public LocationProvider get() {  
    return Preconditions.checkNotNull(
        module.provideLocationProvider(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationProvider> create(ControllerModule module) {  
    return new ControllerModule_ProvideLocationProviderFactory(module);
  }
}
