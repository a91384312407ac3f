/*
 * Exercises the review screen's failure paths: a submit that reaches no backend, a submit while
 * the device reports no network, and a category load that fails and is then retried from the
 * snackbar. Each test reaches the screen as a user does, picking the Jordaan result from the
 * search. The first two reuse open, fill and submit from ReviewWriteJobTest, so they inherit those
 * helpers' waits and five-second limits.
 */
package nl.selsaren.gohere.ui.reviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.radr.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;

import static nl.selsaren.gohere.ui.places.PlaceSearchJobTest.pickFromSearch;
import static nl.selsaren.gohere.ui.reviews.ReviewWriteJobTest.fill;
import static nl.selsaren.gohere.ui.reviews.ReviewWriteJobTest.open;
import static nl.selsaren.gohere.ui.reviews.ReviewWriteJobTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Checks: a failed submit keeps the screen, offline the review is queued, categories retried. */
public class ReviewWriteChecksTest extends AppTest {

    @Test
    public void aFailedSubmitStaysOnTheScreenAndSaysSo() {
        ReviewWriteActivity screen = open(pickFromSearch(startSignedIn(), "Jordaan"));
        fill(screen, 8, '\uf290', "Fresh cheese.");
        // The backend is stopped only after open has seen the categories, so only the post itself
        // fails.
        backend.stop();
        shadowOf(screen).clickMenuItem(R.id.submit);
        // Nothing finishes on failure, so the snackbar appearing (within 5000 ms) is the sign that
        // the failed request has come back.
        AppHost.waitFor(() -> screen.findViewById(R.id.snackbar_text) != null, 5000);
        assertEquals(screen.getString(R.string.review_submit_error),
                ((TextView) screen.findViewById(R.id.snackbar_text)).getText().toString());
        // A hidden upload indicator and a screen that is not finishing show the filled form stays
        // available for another try.
        assertEquals(View.GONE, screen.findViewById(R.id.upload_indicator).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void offlineTheReviewIsQueuedNotSent() {
        ReviewWriteActivity screen = open(pickFromSearch(startSignedIn(), "Jordaan"));
        fill(screen, 8, '\uf290', "Fresh cheese.");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a disconnected Wi-Fi network as the active one, which is all the app
        // can see of connectivity here.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // submit still waits for the screen to close; offline it finishes with result code 14, not
        // the 10 a posted review returns in the job test.
        assertEquals(14, submit(screen));
        // The edit test sees this same count of 8 after an update, so an unchanged 8 shows nothing
        // new was posted.
        assertEquals(8, backend.reviews().size());
    }

    @Test
    public void categoriesThatFailToLoadAreOfferedAgain() throws Exception {
        Intent write = pickFromSearch(startSignedIn(), "Jordaan");
        // Stopped before launch so the category request made on opening fails; open cannot be used
        // because it waits for six categories that never come.
        backend.stop();
        ReviewWriteActivity screen = AppHost.launch(ReviewWriteActivity.class, write).get();
        AppHost.waitFor(() -> screen.findViewById(R.id.snackbar_text) != null, 5000);
        assertEquals(screen.getString(R.string.error_loading_categories),
                ((TextView) screen.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.review_write_no_categories_text).getVisibility());
        // The backend is back before the retry tap, so the request triggered by the snackbar
        // action succeeds.
        AppHost.backend();
        screen.findViewById(R.id.snackbar_action).performClick();
        // Six toggles is the full set open also waits for, and once they arrive the empty-category
        // text must hide.
        AppHost.waitFor(() -> ((ViewGroup) screen.findViewById(R.id.categories_bar)).getChildCount() == 6, 5000);
        assertEquals(View.GONE, screen.findViewById(R.id.review_write_no_categories_text).getVisibility());
    }
}
