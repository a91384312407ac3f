/*
 * Application subclass that wires the app together at startup. onCreate stores the static
 * instance, builds the Dagger component and injects httpClient and reviewController, then
 * configures the database, crash reporting, emoji fonts and Picasso, and finally resubmits queued
 * reviews when a network is available. The order of these steps matters: BaseController
 * constructors and initPicasso read state that initComponent creates, and controllers reach the
 * component through getInstance. Counts of started activities come from the registered
 * ActivityLifecycleTracker.
 */
package nl.selsaren.gohere.controllers;

import android.content.Context;
import android.graphics.Bitmap;

import com.radr.app.R;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.squareup.picasso.Picasso;

import nl.selsaren.gohere.analytics.AnalyticsFactory;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.b.AppModule;
import nl.selsaren.gohere.b.DaggerAppComponent;
import nl.selsaren.gohere.extensions.CommonUtilsKt;
import nl.selsaren.gohere.model.GoHereDatabaseHolder;
import nl.selsaren.gohere.network.NetworkModule;
import nl.selsaren.gohere.util.ActivityLifecycleTracker;
import nl.selsaren.gohere.util.Migrations;
import nl.selsaren.gohere.network.PushApiModule;
import nl.selsaren.gohere.util.PicassoPlacesRequestHandler;

import okhttp3.OkHttpClient;

public class App extends android.support.multidex.MultiDexApplication {

    /**
     * Set in onCreate, so getInstance returns null before that and no BaseController may be
     * constructed earlier.
     */
    private static App instance;

    OkHttpClient httpClient;
    ReviewController reviewController;

    private final ActivityLifecycleTracker activityLifecycleTracker = new ActivityLifecycleTracker();

    private AppComponent appComponent;

    /**
     * Starts true, so isGuestSession stays false until something sets this to false.
     */
    public boolean guestMode = true;

    @Override
	protected void attachBaseContext(final Context base) {
		super.attachBaseContext(base);
		// Installs the secondary dex files before any class outside the primary dex is loaded.
		android.support.multidex.MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		registerActivityLifecycleCallbacks(activityLifecycleTracker);

		// Must run before initPicasso and syncPendingReviews below, because injectApp fills
		// httpClient and reviewController, which are null until then.
		initComponent();

		// Hands GoHereDatabaseHolder, Migrations and the content authority string to FlowManager
		// before syncPendingReviews runs its Review query.
		FlowManager.a(new com.raizlabs.android.dbflow.config.d.a_2(this)
                .a(new com.raizlabs.android.dbflow.config.a_2.a_3(Migrations.class)
                        .a(new com.raizlabs.android.dbflow.runtime.b_2("com.radr.app.authority")).a())
                .addDatabaseHolder(GoHereDatabaseHolder.class)
                .a());

        initCrashlytics();

        initEmoji();
        initPicasso();

		// submit pending reviews when a network connection is available
		if (CommonUtilsKt.isNetworkConnected(this)) {
			reviewController.syncPendingReviews();
		}

	}

	private void initComponent() {
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .controllerModule(new ControllerModule())
                .networkModule(new NetworkModule())
                .pushModule(new PushApiModule())
                .analyticsModule(new AnalyticsFactory())
                .build();
        appComponent.injectApp(this);
	}

    private void initCrashlytics() {
        com.crashlytics.android.core.j crashlyticsKit = new com.crashlytics.android.core.j.a_2()
                .a(false)
                .a();

        io.fabric.sdk.android.c_2.a(this, new com.crashlytics.android.Crashlytics.a_3().a(crashlyticsKit).a());
    }

    private void initEmoji() {
        // Arguments follow FontRequest's order: provider authority, provider package, font query,
        // and the certificate array used to verify the provider.
        android.support.v4.provider.FontRequest fontRequest = new android.support.v4.provider.FontRequest("com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs);

        android.support.text.emoji.a_2.a(new android.support.text.emoji.e(this, fontRequest));
    }

    private void initPicasso() {
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel, which halves
        // bitmap memory; downloads go through the injected httpClient, so this needs initComponent
        // to have run.
        final Picasso picasso = new Picasso.Builder(this)
                .addRequestHandler(new PicassoPlacesRequestHandler(appComponent))
                .defaultBitmapConfig(Bitmap.Config.RGB_565)
                .downloader(new com.jakewharton.picasso.OkHttp3Downloader(httpClient))
                .loggingEnabled(false)
                .build();
        // Picasso throws IllegalStateException if a singleton already exists, so this must run
        // before any code obtains the default instance.
        Picasso.setSingletonInstance(picasso);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public static App getInstance() { return instance; }

    /**
     * Has user started one or more activities during his session in the app?
     *
     * @return true if has started activities
     */
    public boolean hasStartedActivities() { return this.activityLifecycleTracker.getStartedActivityCount() > 0; }

    /**
     * @return true if activities have been started and guest mode is off
     */
    public boolean isGuestSession() { return hasStartedActivities() && !guestMode; }
}
