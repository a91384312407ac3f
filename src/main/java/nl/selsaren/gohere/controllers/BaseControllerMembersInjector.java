/*
 * Dagger members injector for BaseController: the constructor keeps five providers, and
 * injectMembers assigns api, context, facebookRetryController, analytics and storage from them. A
 * fresh get call happens on each injection, so whether controllers share instances depends on how
 * the providers are scoped.
 */
package nl.selsaren.gohere.controllers;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

import nl.selsaren.gohere.network.GoHereAPI;
import nl.selsaren.gohere.storage.AppPreferences;

public final class BaseControllerMembersInjector implements MembersInjector<BaseController> {
  private final Provider<GoHereAPI> apiProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the FacebookRetryController that injectMembers assigns to facebookRetryController.
   */
  private final Provider<FacebookRetryController> preferencesProvider;

  private final Provider<nl.selsaren.gohere.analytics.Tracker> analyticsProvider;

  private final Provider<AppPreferences> storageProvider;

  public BaseControllerMembersInjector(
      Provider<GoHereAPI> apiProvider,
      Provider<Context> contextProvider,
      Provider<FacebookRetryController> preferencesProvider,
      Provider<nl.selsaren.gohere.analytics.Tracker> analyticsProvider,
      Provider<AppPreferences> storageProvider) {
    // The asserts check providers only when assertions are enabled; without them a null provider
    // stays stored.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public static MembersInjector<BaseController> create(
      Provider<GoHereAPI> apiProvider,
      Provider<Context> contextProvider,
      Provider<FacebookRetryController> preferencesProvider,
      Provider<nl.selsaren.gohere.analytics.Tracker> analyticsProvider,
      Provider<AppPreferences> storageProvider) {
    return new BaseControllerMembersInjector(
        apiProvider, contextProvider, preferencesProvider, analyticsProvider, storageProvider);
  }

  @Override
  public void injectMembers(BaseController instance) {
    // Only a null instance is rejected. The five BaseController fields are overwritten on each
    // call, and fields declared by subclasses such as UserController are left as they are.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
    instance.context = contextProvider.get();
    instance.facebookRetryController = preferencesProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.storage = storageProvider.get();
  }
}
