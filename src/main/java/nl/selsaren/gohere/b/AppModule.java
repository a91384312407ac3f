/*
 * Holds the application Context and hands it out, along with a new AppPreferences built from it on
 * every provideStorage call.
 */
package nl.selsaren.gohere.b;

import android.content.Context;

import nl.selsaren.gohere.storage.AppPreferences;

/**
 * Application android module
 */
public class AppModule {

  private final Context context;

  public AppModule(Context context) {
    this.context = context;
  }

  Context getContext() {
    return context;
  }

  AppPreferences provideStorage() {
    return new AppPreferences(context);
  }
}
