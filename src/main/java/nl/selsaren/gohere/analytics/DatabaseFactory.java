/*
 * Supplies a Tracker by passing the Context from contextProvider to AnalyticsFactory.create on
 * each get call; DaggerAppComponent wraps it in DoubleCheck, so this happens once per component.
 */
package nl.selsaren.gohere.analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseFactory implements Factory<Tracker> {
  private final AnalyticsFactory module;
  private final Provider<Context> contextProvider;

  public DatabaseFactory(AnalyticsFactory module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Tracker get() {  
    // A null result throws NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(
        module.create(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Tracker> create(AnalyticsFactory module, Provider<Context> contextProvider) {    
    return new DatabaseFactory(module, contextProvider);
  }
}
