/*
 * Dagger members injector for NetworkStateReceiver: create wraps a ReviewController provider, and
 * injectMembers fetches one controller per call and stores it in the receiver.
 */
package nl.selsaren.gohere.receivers;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.selsaren.gohere.controllers.ReviewController;

/**
 * Assigns reviewController directly, which works because the field is package-private and both
 * classes share a package.
 */
public final class NetworkStateReceiverInjector implements MembersInjector<NetworkStateReceiver> {
  private final Provider<ReviewController> provider;

  public NetworkStateReceiverInjector(Provider<ReviewController> provider) {
    // The assert runs only with assertions enabled, so without them a null provider slips through
    // until injectMembers calls get on it.
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<NetworkStateReceiver> create(
      Provider<ReviewController> provider) {
    return new NetworkStateReceiverInjector(provider);
  }

  @Override
  public void injectMembers(NetworkStateReceiver instance) {
    if (instance == null) {
      // Failing here names the null receiver directly, instead of failing on the field write
      // below.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.reviewController = provider.get();
  }
}
