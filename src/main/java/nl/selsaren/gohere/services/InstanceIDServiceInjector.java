/*
 * Dagger members injector for InstanceIDService: create wraps a PushApi provider, and
 * injectMembers writes one fetched PushApi straight into the service's package-private field.
 */
package nl.selsaren.gohere.services;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.selsaren.gohere.network.PushApi;

public final class InstanceIDServiceInjector implements MembersInjector<InstanceIDService> {
  private final Provider<PushApi> provider;

  public InstanceIDServiceInjector(Provider<PushApi> provider) {
    // Checked only with assertions enabled; otherwise a null provider fails later, at injection.
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<InstanceIDService> create(
      Provider<PushApi> provider) {
    return new InstanceIDServiceInjector(provider);
  }

  @Override
  public void injectMembers(InstanceIDService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.pushApi = provider.get();
  }
}
