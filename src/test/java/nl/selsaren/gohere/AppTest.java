package nl.selsaren.gohere;

import com.facebook.AccessToken;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;

import backend.Server;

/**
 * Base of the job tests: the app (App from the manifest) runs in Robolectric against a fresh
 * backend stand-in on loopback, with the device placed where the seed's places are.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Server backend;

    @Before
    public void startHost() throws Exception {
        backend = AppHost.backend();
        AppHost.placeDevice();
    }

    /** App.onCreate sets Picasso's singleton, which outlives the test in Robolectric's sandbox. */
    @After
    public void clearPicasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** The device holds the Facebook sign-in of the seed's user Sam, as after an earlier login. */
    protected static void signIn() {
        AccessToken.setCurrentAccessToken(new AccessToken(AccessToken.LOCAL_TOKEN,
                Arrays.asList("email", "user_friends", "user_location"),
                new Date(System.currentTimeMillis() + AccessToken.LIFETIME_MILLIS), new Date()));
    }
}
