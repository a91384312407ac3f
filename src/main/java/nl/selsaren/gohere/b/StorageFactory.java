/*
 * Supplies AppPreferences through AppModule.provideStorage, which constructs a new instance on
 * each call; a null result is rejected with NullPointerException.
 */
package nl.selsaren.gohere.b;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import nl.selsaren.gohere.storage.AppPreferences;

public final class StorageFactory implements Factory<AppPreferences> {
  private final AppModule module;

  public StorageFactory(AppModule module) {
    // Checked only when Java assertions are enabled; otherwise a null module surfaces later as a
    // NullPointerException in get.
    assert module != null;
    this.module = module;
  }

  @Override public AppPreferences get() {
    return Preconditions.checkNotNull(module.provideStorage(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppPreferences> create(AppModule module) {
    return new StorageFactory(module);
  }
}
