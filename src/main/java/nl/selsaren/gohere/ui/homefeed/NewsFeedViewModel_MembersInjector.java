/*
 * Dagger members injector that fills a NewsFeedViewModel's reviewController and storage fields
 * from two providers. Each injectMembers call asks both providers for a value again, so whether
 * instances are shared depends on how those providers are scoped.
 */
package nl.selsaren.gohere.ui.homefeed;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.selsaren.gohere.controllers.ReviewController;
import nl.selsaren.gohere.storage.AppPreferences;

public final class NewsFeedViewModel_MembersInjector
    implements MembersInjector<NewsFeedViewModel> {
  private final Provider<ReviewController> controllerProvider;

  private final Provider<AppPreferences> storageProvider;

  public NewsFeedViewModel_MembersInjector(
      Provider<ReviewController> controllerProvider,
      Provider<AppPreferences> storageProvider) {
    // These asserts only act when assertions are enabled; otherwise a null provider is stored and
    // fails later, in injectMembers.
    assert controllerProvider != null;
    this.controllerProvider = controllerProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public static MembersInjector<NewsFeedViewModel> create(
      Provider<ReviewController> controllerProvider,
      Provider<AppPreferences> storageProvider) {
    return new NewsFeedViewModel_MembersInjector(controllerProvider, storageProvider);
  }

  @Override
  public void injectMembers(NewsFeedViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.reviewController = controllerProvider.get();
    instance.storage = storageProvider.get();
  }
}
