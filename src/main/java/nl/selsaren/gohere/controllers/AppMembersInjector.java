/*
 * Dagger members injector for App: create wraps two providers, and injectMembers fills App's
 * package-private reviewController and httpClient fields by calling each provider's get on every
 * injection.
 */
package nl.selsaren.gohere.controllers;

import dagger.MembersInjector;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class AppMembersInjector implements MembersInjector<App> {
  private final Provider<ReviewController> reviewControllerProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public AppMembersInjector(
      Provider<ReviewController> reviewControllerProvider,
      Provider<OkHttpClient> httpClientProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later in injectMembers.
    assert reviewControllerProvider != null;
    this.reviewControllerProvider = reviewControllerProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  public static MembersInjector<App> create(
      Provider<ReviewController> reviewControllerProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new AppMembersInjector(reviewControllerProvider, httpClientProvider);
  }

  @Override
  public void injectMembers(App instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.reviewController = reviewControllerProvider.get();
    instance.httpClient = httpClientProvider.get();
  }
}
