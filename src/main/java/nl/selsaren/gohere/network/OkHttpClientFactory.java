/*
 * Supplies OkHttpClient by passing a Context and a Gson from their providers to
 * NetworkModule.provideOkHttpClient. The Gson is needed there because the error interceptor parses
 * error bodies with it.
 */
package nl.selsaren.gohere.network;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;

  public OkHttpClientFactory(NetworkModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached: each get() builds another client with its own Cache instance and an empty
    // cookie jar. A null result fails with the message given.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(contextProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new OkHttpClientFactory(module, contextProvider, gsonProvider);
  }
}
