/*
 * Checks that screens show an offline snackbar while the device has no active network and drop it
 * when the network returns. network() stands in for the system: it sets the shadow connectivity
 * manager's active network and sends the connectivity broadcast. It then runs the main looper so
 * snackbar animations finish. snackbars() walks the whole view tree and is public because other
 * tests use it to read snackbar texts.
 */
package nl.selsaren.gohere.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.radr.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Every screen says so while the device is offline. */
public class OfflineJobTest extends AppTest {

    /** Texts of the snackbars on the screen. */
    public static List<String> snackbars(Activity activity) {
        // The walk starts at the decor view, so snackbars attached anywhere in the window are
        // found.
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only views that are shown count. A snackbar view that is still in the tree but hidden is
        // left out.
        if (view.getId() == R.id.snackbar_text && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Android's connectivity broadcast after the network went down or came back. */
    static void network(NetworkInfo info) {
        // A null info means no active network, which the app reads as offline.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // settle and then one idle second on the main looper let the broadcast receiver run and
        // the snackbar's show or dismiss animation complete.
        AppHost.settle(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void offlineSnackbarComesAndGoesWithTheNetwork() {
        Activity main = startSignedIn();
        // The online network info is saved before going offline, so it can be restored later in
        // the test.
        NetworkInfo online = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        assertEquals(0, snackbars(main).size());
        network(null);
        assertEquals("[You are offline.]", snackbars(main).toString());
        // A second offline broadcast must not stack a second snackbar. The count stays at 1.
        network(null);
        assertEquals(1, snackbars(main).size());
        network(online);
        assertEquals(0, snackbars(main).size());
    }

    @Test
    public void screenOpenedOfflineSaysSoAtOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // The network is removed before the screen starts. The snackbar must therefore come from
        // the start-up check, not from a broadcast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity main = startSignedIn();
        assertEquals("[You are offline.]", snackbars(main).toString());
    }
}
