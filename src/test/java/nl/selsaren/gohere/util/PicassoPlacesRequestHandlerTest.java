/*
 * Checks that place photo URIs built by PicassoPlacesRequestHandler load through the app's Picasso
 * from the backend, and that a reference already resolved once still loads after the backend
 * starts refusing lookups. load bypasses Picasso's memory cache, so every call goes through the
 * request handler again.
 */
package nl.selsaren.gohere.util;

import android.graphics.Bitmap;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import nl.selsaren.gohere.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Place photos named by their Google reference load through the app's Picasso from the backend. */
public class PicassoPlacesRequestHandlerTest extends AppTest {

    /**
     * Loads the photo uri the app builds for a place, with the app's Picasso, bypassing its memory
     * cache. Picasso's synchronous get runs off the main thread, as Picasso requires.
     */
    private static Bitmap load(String reference) throws Exception {
        RequestCreator request = Picasso.with(RuntimeEnvironment.getApplication())
                .load(PicassoPlacesRequestHandler.buildPhotoUri(reference))
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        // A single-thread executor runs the blocking get off the main thread; any load error comes
        // back wrapped in ExecutionException, and waiting stops after 5 seconds.
        return Executors.newSingleThreadExecutor().submit(request::get).get(5, TimeUnit.SECONDS);
    }

    private static void assertFails(String reference) throws Exception {
        try {
            load(reference);
            // fail throws an AssertionError, which the ExecutionException catch does not absorb,
            // so an unexpected load fails the test.
            fail("loaded " + reference);
        } catch (ExecutionException expected) {
            // the photo lookup failed
        }
    }

    @Test
    public void aPlacePhotoLoadsFromTheBackend() throws Exception {
        // The backend's photo is 64 pixels wide, so the width shows the real image arrived.
        assertEquals(64, load("ref-1").getWidth());
    }

    @Test
    public void aLoadedPhotoKeepsItsUrlWhenTheLookupFails() throws Exception {
        load("ref-2");
        // Integer.MAX_VALUE as minimum version makes the backend refuse every later lookup.
        backend.minVersion = Integer.MAX_VALUE;
        // Memory caching is off, so this second load succeeds only because the URL resolved for
        // ref-2 is kept, while ref-3 has none and fails.
        assertEquals(64, load("ref-2").getWidth());
        assertFails("ref-3");
    }
}
