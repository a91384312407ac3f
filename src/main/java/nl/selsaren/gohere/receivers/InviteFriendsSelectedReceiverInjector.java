/*
 * Dagger members injector that fills in an InviteFriendsSelectedReceiver's analytics tracker:
 * create wraps a Tracker provider, and injectMembers pulls one Tracker from it and hands it to the
 * receiver's setter.
 */
package nl.selsaren.gohere.receivers;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.selsaren.gohere.analytics.Tracker;

public final class InviteFriendsSelectedReceiverInjector
        implements MembersInjector<InviteFriendsSelectedReceiver> {
    private final Provider<Tracker> provider;

    public InviteFriendsSelectedReceiverInjector(Provider<Tracker> provider) {
        // The assert runs only when the JVM has assertions enabled, so otherwise a null provider
        // is accepted here and fails later, in injectMembers.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<InviteFriendsSelectedReceiver> create(Provider<Tracker> provider) {
        return new InviteFriendsSelectedReceiverInjector(provider);
    }

    @Override
    public void injectMembers(InviteFriendsSelectedReceiver instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked again on every injection, so each receiver gets whatever the
        // binding supplies at that moment.
        instance.setAnalyticsTracker(provider.get());
    }
}
