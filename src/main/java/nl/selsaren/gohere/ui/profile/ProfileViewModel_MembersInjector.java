/*
 * Sets the review controller, user controller and tracker fields of a ProfileViewModel from Dagger
 * providers, taking a value from each on every injectMembers call. ProfileViewModel's constructor
 * depends on this having run, because it registers itself with the review controller right after
 * injecting.
 */
package nl.selsaren.gohere.ui.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.selsaren.gohere.analytics.Tracker;
import nl.selsaren.gohere.controllers.ReviewController;
import nl.selsaren.gohere.controllers.UserController;

public final class ProfileViewModel_MembersInjector implements MembersInjector<ProfileViewModel> {
  private final Provider<ReviewController> profileControllerProvider;

  private final Provider<UserController> sessionControllerProvider;

  private final Provider<Tracker> analyticsProvider;

  public ProfileViewModel_MembersInjector(
      Provider<ReviewController> profileControllerProvider,
      Provider<UserController> sessionControllerProvider,
      Provider<Tracker> analyticsProvider) {
    // These asserts only reject null providers when the JVM runs with assertions enabled.
    assert profileControllerProvider != null;
    this.profileControllerProvider = profileControllerProvider;
    assert sessionControllerProvider != null;
    this.sessionControllerProvider = sessionControllerProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ProfileViewModel> create(
      Provider<ReviewController> profileControllerProvider,
      Provider<UserController> sessionControllerProvider,
      Provider<Tracker> analyticsProvider) {
    return new ProfileViewModel_MembersInjector(
        profileControllerProvider, sessionControllerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ProfileViewModel instance) {
    // A null target fails with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are package-private in the view model, so they are assigned directly.
    instance.profileController = profileControllerProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.analytics = analyticsProvider.get();
  }
}
