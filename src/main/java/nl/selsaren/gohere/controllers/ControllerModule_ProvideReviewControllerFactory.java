/*
 * Dagger factory for ReviewController that calls provideReviewController on every get(), giving a
 * new instance each time, and fails with a NullPointerException if the module returns null.
 */
package nl.selsaren.gohere.controllers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerModule_ProvideReviewControllerFactory implements Factory<ReviewController> {
  private final ControllerModule module;

  public ControllerModule_ProvideReviewControllerFactory(ControllerModule module) {  
    // Only guarded when the JVM runs with assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ReviewController get() {  
    return Preconditions.checkNotNull(
        module.provideReviewController(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReviewController> create(ControllerModule module) {  
    return new ControllerModule_ProvideReviewControllerFactory(module);
  }
}
