package nl.selsaren.gohere.controllers;

import android.content.Context;

import nl.selsaren.gohere.network.GoHereAPI;
import nl.selsaren.gohere.storage.AppPreferences;

/**
 * Fills BaseController's five package-private fields, which stay null until injectFrom reaches
 * this class.
 */
public final class BaseControllerMembersInjector implements b.b_2<BaseController> {
  private final javax.a.a_2<GoHereAPI> apiProvider;

  private final javax.a.a_2<Context> contextProvider;

  private final javax.a.a_2<FacebookRetryController> preferencesProvider;

  private final javax.a.a_2<nl.selsaren.gohere.analytics.Tracker> analyticsProvider;

  private final javax.a.a_2<AppPreferences> storageProvider;

  public BaseControllerMembersInjector(
      javax.a.a_2<GoHereAPI> apiProvider,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<FacebookRetryController> preferencesProvider,
      javax.a.a_2<nl.selsaren.gohere.analytics.Tracker> analyticsProvider,
      javax.a.a_2<AppPreferences> storageProvider) {
    // Asserts check only when enabled. Without them a null provider fails on its first use in
    // injection.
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

  public static b.b_2<BaseController> create(
      javax.a.a_2<GoHereAPI> apiProvider,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<FacebookRetryController> preferencesProvider,
      javax.a.a_2<nl.selsaren.gohere.analytics.Tracker> analyticsProvider,
      javax.a.a_2<AppPreferences> storageProvider) {
    return new BaseControllerMembersInjector(
        apiProvider, contextProvider, preferencesProvider, analyticsProvider, storageProvider);
  }

  @Override
  public void a(BaseController instance) {
    // An explicit check, because the asserts in the constructor do not run by default.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs from the BaseController constructor, so all five fields are set before any subclass
    // method uses them.
    instance.api = apiProvider.a();
    instance.context = contextProvider.a();
    instance.preferences = preferencesProvider.a();
    instance.analytics = analyticsProvider.a();
    instance.storage = storageProvider.a();
  }
}
