/*
 * Creates UserController objects on demand by forwarding get() to the module, which constructs a
 * fresh controller per call; a null value is refused through Preconditions.checkNotNull.
 */
package nl.selsaren.gohere.controllers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerModule_ProvideUserControllerFactory implements Factory<UserController> {
  private final ControllerModule module;

  public ControllerModule_ProvideUserControllerFactory(ControllerModule module) {  
    // The null check here is active only with assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public UserController get() {  
    return Preconditions.checkNotNull(
        module.provideUserController(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserController> create(ControllerModule module) {  
    return new ControllerModule_ProvideUserControllerFactory(module);
  }
}
