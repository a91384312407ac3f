/*
 * Dagger factory for ApiSupportController: each get() calls the module's provider method anew and
 * keeps no instance itself. Preconditions.checkNotNull turns a null result into a
 * NullPointerException carrying the given message.
 */
package nl.selsaren.gohere.controllers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerModule_ProvideApiSupportControllerFactory implements Factory<ApiSupportController> {
  private final ControllerModule module;

  public ControllerModule_ProvideApiSupportControllerFactory(ControllerModule module) {  
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ApiSupportController get() {  
    return Preconditions.checkNotNull(
        module.provideApiSupportController(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiSupportController> create(ControllerModule module) {  
    return new ControllerModule_ProvideApiSupportControllerFactory(module);
  }
}
