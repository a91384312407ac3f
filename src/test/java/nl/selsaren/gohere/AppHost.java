/*
 * Test host helpers shared by the launcher run and the job tests. backend starts one local Server
 * on port 8080 and replaces any earlier one held in the static field. placeDevice grants location
 * and storage permissions and feeds a fixed location to both providers. settle and waitFor pump
 * the main looper between short sleeps so background threads can post their results. follow builds
 * on waitFor: it launches each activity the current one starts and ends when none appears in time.
 */
package nl.selsaren.gohere;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for the start and the tests: the backend stand-in on loopback, the device's
 * location, and activities launched and followed as Android would.
 */
public final class AppHost {

    /** Where the device is: the middle of the backend's seed data (README). */
    public static final double LAT = 52.3702, LNG = 4.8952;

    /**
     * The one running Server, kept so the next backend call can stop it before starting another on
     * the same port.
     */
    private static Server server;

    private AppHost() {
    }

    /** Starts the backend stand-in afresh, from its seed, on 127.0.0.1:8080 as the app's setting names. */
    public static synchronized Server backend() throws Exception {
        // Stopping first frees port 8080 before the new Server starts, so each call begins from
        // the seed.
        if (server != null) {
            server.stop();
        }
        server = Server.start(8080);
        return server;
    }

    /** Starts the backend stand-in afresh from its seed as changed by the edit (e.g. emptied lists). */
    public static synchronized Server backend(Consumer<JsonObject> edit) throws Exception {
        // The seed is parsed into a JsonObject that the caller's edit changes in place. The path
        // is relative to the working directory of the test run.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Path.of("stubs/backend/seed.json")), "UTF-8")).getAsJsonObject();
        edit.accept(seed);
        // The edited seed is written to a fresh temporary file, and the new Server is started from
        // that file.
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes("UTF-8"));
        if (server != null) {
            server.stop();
        }
        server = Server.start(8080, file);
        return server;
    }

    /** Gives the device a location and the permission to read it. */
    public static void placeDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric reports permissions as denied until they are granted, so the app's location
        // and storage reads need this grant first.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers get the same fix, so the app finds the location whichever provider it
        // asks.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(LAT);
            location.setLongitude(LNG);
            // A current timestamp keeps the fix from looking old to code that compares its time
            // with now.
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** Runs the main looper until the condition holds, letting background work finish meanwhile. */
    public static void waitFor(BooleanSupplier condition, long millis) {
        // The deadline uses the wall clock. Each failed check is followed by a 50 ms settle, so a
        // condition that becomes true is seen up to about 50 ms later.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Throwing an AssertionError makes a timeout fail the test; follow also catches it
                // to learn that nothing more was started.
                throw new AssertionError("timed out waiting");
            }
            settle(50);
        }
    }

    /** Lets background work and the main looper run for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // Idling runs the tasks posted to the main looper so far, including results handed
            // over by background threads.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to finish and post.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so callers can still see it, and the loop still
                // ends at its deadline.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        // A last idle after the deadline runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible, as a real launch
        // would.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Follows the activities that each one starts, as Android would, until one starts no other
     * within the given time; returns the last.
     */
    public static Activity follow(Activity activity, long millis) {
        // Each turn waits for the current activity to start another, then launches that one and
        // repeats with it.
        while (true) {
            Activity current = activity;
            // A one-slot array lets the lambda hand the intent out. getNextStartedActivity removes
            // the intent from the shadow's queue, so it can be read only once.
            Intent[] next = new Intent[1];
            try {
                waitFor(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null, millis);
            } catch (AssertionError settled) {
                // Nothing was started within the time, so this activity is where the chain
                // settled.
                return activity;
            }
            try {
                // The class named by the intent's component is loaded and launched with that same
                // intent, so its extras reach the new activity.
                Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName())
                        .asSubclass(Activity.class);
                activity = launch(type, next[0]).get();
            } catch (ClassNotFoundException e) {
                // An intent naming a class that cannot be loaded cannot be followed, and it stops
                // the test.
                throw new IllegalStateException(e);
            }
        }
    }
}
