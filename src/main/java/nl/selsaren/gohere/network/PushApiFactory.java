/*
 * Supplies PushApi from PushApiModule.providePushApi, handing it the OkHttpClient fetched from its
 * provider at each get() call.
 */
package nl.selsaren.gohere.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class PushApiFactory implements Factory<PushApi> {
  private final PushApiModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public PushApiFactory(PushApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public PushApi get() {
    // A null PushApi from the module stops here with a NullPointerException and the message given.
    return Preconditions.checkNotNull(
        module.providePushApi(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PushApi> create(PushApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new PushApiFactory(module, okHttpClientProvider);
  }
}
