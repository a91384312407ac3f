/*
 * Gives a ReviewUploadStateViewModel its ReviewController by writing the field directly from a
 * provider. The constructor and create only store the provider. injectMembers asks the provider
 * for a controller on every call, and it rejects a null instance with a NullPointerException.
 */
package nl.selsaren.gohere.ui.reviews;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.selsaren.gohere.controllers.ReviewController;

public final class ReviewUploadStateMembersInjector implements MembersInjector<ReviewUploadStateViewModel> {
  private final Provider<ReviewController> provider;

  public ReviewUploadStateMembersInjector(Provider<ReviewController> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<ReviewUploadStateViewModel> create(Provider<ReviewController> provider) {
    return new ReviewUploadStateMembersInjector(provider);
  }

  @Override
  public void injectMembers(ReviewUploadStateViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.reviewController = provider.get();
  }

}
