/*
 * Gives a ReviewWriteViewModel a ReviewController and a UserController through its setters, each
 * taken from its own provider at injection time. The providers are stored at construction.
 * injectMembers throws a NullPointerException for a null instance before touching either provider.
 */
package nl.selsaren.gohere.ui.reviews;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.selsaren.gohere.controllers.ReviewController;
import nl.selsaren.gohere.controllers.UserController;

public final class ReviewWriteViewModelMembersInjector implements MembersInjector<ReviewWriteViewModel> {
  private final Provider<ReviewController> accountProvider;

  private final Provider<UserController> controllerProvider;

  public ReviewWriteViewModelMembersInjector(
      Provider<ReviewController> accountProvider, Provider<UserController> controllerProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider shows
    // up later as a NullPointerException inside injectMembers.
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert controllerProvider != null;
    this.controllerProvider = controllerProvider;
  }

  public static MembersInjector<ReviewWriteViewModel> create(
      Provider<ReviewController> accountProvider, Provider<UserController> controllerProvider) {
    return new ReviewWriteViewModelMembersInjector(accountProvider, controllerProvider);
  }

  @Override
  public void injectMembers(ReviewWriteViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The first provider supplies the review controller and the second supplies the user
    // controller. Both are fetched fresh on every injection.
    instance.setReviewController(accountProvider.get());
    instance.setUserController(controllerProvider.get());
  }

}
