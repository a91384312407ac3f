package nl.selsaren.gohere.controllers;

import okhttp3.w;

/**
 * Sets App's package-private fields, so it must stay in App's package.
 */
public final class AppMembersInjector implements b.b_2<App> {
  private final javax.a.a_2<ReviewController> reviewControllerProvider;

  private final javax.a.a_2<w> httpClientProvider;

  public AppMembersInjector(
      javax.a.a_2<ReviewController> reviewControllerProvider,
      javax.a.a_2<w> httpClientProvider) {
    // Asserts run only when enabled, so a null provider otherwise fails later at injection.
    assert reviewControllerProvider != null;
    this.reviewControllerProvider = reviewControllerProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  public static b.b_2<App> create(
      javax.a.a_2<ReviewController> reviewControllerProvider,
      javax.a.a_2<w> httpClientProvider) {
    return new AppMembersInjector(reviewControllerProvider, httpClientProvider);
  }

  @Override
  public void a(App instance) {
    // An explicit check, because the asserts above do not run by default.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.reviewController = reviewControllerProvider.a();
    instance.httpClient = httpClientProvider.a();
  }
}
