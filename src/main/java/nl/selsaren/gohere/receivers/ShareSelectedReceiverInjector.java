/*
 * Dagger members injector for ShareSelectedReceiver: create wraps a Tracker provider, and
 * injectMembers fetches one Tracker per call and passes it to the receiver's setter.
 */
package nl.selsaren.gohere.receivers;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.selsaren.gohere.analytics.Tracker;

public final class ShareSelectedReceiverInjector implements MembersInjector<ShareSelectedReceiver> {
  private final Provider<Tracker> provider;

  public ShareSelectedReceiverInjector(Provider<Tracker> provider) {
    // Checked only when assertions are enabled; otherwise a null provider is stored and fails at
    // the first injection.
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<ShareSelectedReceiver> create(
      Provider<Tracker> provider) {
    return new ShareSelectedReceiverInjector(provider);
  }

  @Override
  public void injectMembers(ShareSelectedReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.setAnalyticsTracker(provider.get());
  }
}
