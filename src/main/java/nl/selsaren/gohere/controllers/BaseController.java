/*
 * Base for controllers, whose package-private fields are filled from the app component when a
 * controller is constructed.
 */
package nl.selsaren.gohere.controllers;

import android.content.Context;

import nl.selsaren.gohere.analytics.Tracker;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.network.GoHereAPI;
import nl.selsaren.gohere.storage.AppPreferences;

public abstract class BaseController {

    FacebookRetryController facebookRetryController;
    AppPreferences storage;
    GoHereAPI api;
    Context context;
    Tracker analytics;

    /**
     * Reads App.getInstance().getAppComponent(), so a controller can only be built after
     * App.onCreate has run initComponent.
     */
    BaseController() {
        injectFrom(App.getInstance().getAppComponent());
    }

    public void injectFrom(AppComponent appComponent) {
        appComponent.injectBaseController(this);
    }
}
