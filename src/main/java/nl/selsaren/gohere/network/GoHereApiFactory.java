/*
 * Supplies GoHereAPI to the dependency graph by calling NetworkModule.provideGoHereApi. The module
 * and both providers are fixed at construction, and each get() call runs the module method again.
 */
package nl.selsaren.gohere.network;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Gson and the client are fetched first and handed to the module, which builds the api.
 */
public final class GoHereApiFactory implements Factory<GoHereAPI> {
  private final NetworkModule module;
  private final Provider<Gson> gsonProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public GoHereApiFactory(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    // assert only runs when assertions are enabled; otherwise a null argument is kept and fails
    // later, in get().
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public GoHereAPI get() {
    // A null API from the module throws NullPointerException with the message given, instead of
    // reaching an injection site.
    return Preconditions.checkNotNull(
        module.provideGoHereApi(gsonProvider.get(), okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoHereAPI> create(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new GoHereApiFactory(module, gsonProvider, okHttpClientProvider);
  }
}
