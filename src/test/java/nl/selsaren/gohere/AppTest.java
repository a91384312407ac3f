/*
 * Base class for the job tests under Robolectric. Before each test it restarts the local backend
 * from its seed, places the device and re-enables ButterKnife clicks. After each test it clears
 * Picasso's singleton. The static helpers start the app as a signed-in or guest user and act on
 * the main screen as a finger would, settling the looper before they return.
 */
package nl.selsaren.gohere;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.facebook.AccessToken;
import com.radr.app.R;
import com.squareup.picasso.Picasso;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;

import backend.Server;
import nl.selsaren.gohere.ui.splash.SplashActivity;

/**
 * Base of the job tests: the app (App from the manifest) runs in Robolectric against a fresh
 * backend stand-in on loopback, with the device placed where the seed's places are.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Replaced before each test; a test may stop it, restart it or mark it down to make calls
     * fail.
     */
    protected Server backend;

    @Before
    public void startHost() throws Exception {
        backend = AppHost.backend();
        AppHost.placeDevice();
    }

    /**
     * ButterKnife ignores clicks after one until a task it posts to the main looper runs; a test
     * that ends right after a click drops that task, and every later ButterKnife click would be lost.
     */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the null target sets it once for every listener.
        enabled.setBoolean(null, true);
    }

    /** App.onCreate sets Picasso's singleton, which outlives the test in Robolectric's sandbox. */
    @After
    public void clearPicasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // Clearing it lets the next test's App.onCreate set the singleton again.
        singleton.set(null, null);
    }

    /** The device holds the Facebook sign-in of the seed's user Sam, as after an earlier login. */
    protected static void signIn() {
        // The token expires one lifetime from now and was refreshed now, so the app sees a live,
        // signed-in user holding these three permissions.
        AccessToken.setCurrentAccessToken(new AccessToken(AccessToken.LOCAL_TOKEN,
                Arrays.asList("email", "user_friends", "user_location"),
                new Date(System.currentTimeMillis() + AccessToken.LIFETIME_MILLIS), new Date()));
    }

    /** Signs Sam in and starts the app from the launcher, as a user would, until the main screen settles. */
    protected static Activity startSignedIn() {
        signIn();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Following starts at the splash screen and waits up to 5000 ms per hop, ending on the
        // screen where the app settles.
        return AppHost.follow(AppHost.launch(SplashActivity.class, launcher).get(), 5000);
    }

    /** Starts the app from the launcher as a guest who chose "continue without Facebook" earlier. */
    protected static Activity startAsGuest() {
        // commit writes synchronously, so the flag is stored before the splash screen reads the
        // preferences.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("is_anonymous", true).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return AppHost.follow(AppHost.launch(SplashActivity.class, launcher).get(), 5000);
    }

    /** The category box whose icon is the given font-awesome glyph, clicked as a finger would. */
    protected static CheckBox tapCategory(Activity screen, char icon) {
        ViewGroup bar = screen.findViewById(R.id.categories_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            CheckBox box = (CheckBox) bar.getChildAt(i);
            // Each box's text holds its icon glyph, so a match anywhere in the text picks that
            // box.
            if (box.getText().toString().indexOf(icon) >= 0) {
                // The pressed state is set around the click, as a touch would set it.
                box.setPressed(true);
                box.performClick();
                box.setPressed(false);
                return box;
            }
        }
        // The glyph is printed as hex because the character alone would not be readable in the
        // message.
        throw new AssertionError("no category box " + Integer.toHexString(icon));
    }

    /** Opens the settings from the drawer and goes back, so the screen before is recreated from the back stack. */
    protected static void visitSettingsAndComeBack(Activity main) {
        pickDrawerItem(main, R.id.settings);
        // Back pops the settings off the back stack and recreates the earlier screen; the settle
        // lets that finish.
        main.onBackPressed();
        AppHost.settle(500);
    }

    /** Picks an item of the main screen's drawer, as a tap on it would, and lets it settle. */
    protected static void pickDrawerItem(Activity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.main_navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        // The 300 ms settle lets the drawer's action and any fragment change run on the main
        // looper.
        AppHost.settle(300);
    }
}
