/*
 * Produces CategoryController objects for Dagger by delegating every get() to
 * ControllerModule.provideCategoryController; no caching happens here, and a null return fails
 * with a NullPointerException.
 */
package nl.selsaren.gohere.controllers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerModule_ProvideCategoryControllerFactory implements Factory<CategoryController> {
  private final ControllerModule module;

  public ControllerModule_ProvideCategoryControllerFactory(ControllerModule module) {  
    // Without assertions enabled a null module passes here and only fails at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public CategoryController get() {  
    return Preconditions.checkNotNull(
        module.provideCategoryController(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CategoryController> create(ControllerModule module) {  
    return new ControllerModule_ProvideCategoryControllerFactory(module);
  }
}
