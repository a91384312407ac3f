/*
 * Supplies Gson by calling NetworkModule.provideGson with the Context taken from its provider.
 * Nothing is cached here, so every get() builds a new Gson.
 */
package nl.selsaren.gohere.network;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GsonProviderFactory implements Factory<Gson> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;

  public GsonProviderFactory(NetworkModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Gson get() {
    // Preconditions.checkNotNull turns a null Gson into a NullPointerException carrying the
    // message given.
    return Preconditions.checkNotNull(
        module.provideGson(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(NetworkModule module, Provider<Context> contextProvider) {
    return new GsonProviderFactory(module, contextProvider);
  }
}
