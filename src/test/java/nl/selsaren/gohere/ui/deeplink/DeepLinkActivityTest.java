/*
 * Opens shared links through DeepLinkActivity and checks where each one leads. A review link leads
 * to the detail of that review's place, a write link leads to the place search, and without
 * sign-in every link leads to the intro. Failures end in a single toast. open() launches the
 * activity with a browsable VIEW intent and waits until it finishes. Only after that are the next
 * started activity or the toast read, so the routing has fully run.
 */
package nl.selsaren.gohere.ui.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.radr.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.ui.intro.IntroActivity;
import nl.selsaren.gohere.ui.places.PlaceDetailActivity;
import nl.selsaren.gohere.ui.places.PlaceSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shared link opens the place of a review, the review writer or the intro. */
public class DeepLinkActivityTest extends AppTest {

    /** Opens the link as Android does from a browser: VIEW with the link as data. */
    private static Activity open(String path) {
        // CATEGORY_BROWSABLE is added as a browser adds it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example" + path))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        Activity activity = AppHost.launch(DeepLinkActivity.class, link).get();
        // The activity finishes once it has routed the link. Waiting for that keeps the assertions
        // from running before the start or toast is recorded.
        AppHost.waitFor(activity::isFinishing, 5000);
        return activity;
    }

    private static Intent started(Activity activity, Class<? extends Activity> type) {
        // getNextStartedActivity returns null when nothing was started. The getComponent call then
        // throws a NullPointerException and the test fails.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The one toast shown. */
    private static void assertToast(int text) {
        // The count covers all toasts since the last reset. That is why the test with two links
        // resets between them.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReviewLinkOpensThePlaceOfThatReview() {
        signIn();
        Intent detail = started(open("/share/review/?review=review-1"), PlaceDetailActivity.class);
        // The seed ties review-1 to place-1, so the detail screen must receive that place id.
        assertEquals("place-1", detail.getStringExtra("EXTRA_PLACE_UUID"));
    }

    @Test
    public void aWriteLinkOpensThePlaceSearch() {
        signIn();
        started(open("/share/place/write/"), PlaceSearchActivity.class);
    }

    @Test
    public void withoutSignInALinkOpensTheIntroInANewTask() {
        Intent intro = started(open("/share/review/?review=review-1"), IntroActivity.class);
        // CLEAR_TASK makes the intro start a new task rather than sit above other screens.
        assertTrue((intro.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void anUnknownReviewShowsNoReviews() {
        signIn();
        open("/share/review/?review=no-such-review");
        assertToast(R.string.no_reviews);
    }

    @Test
    public void aFailedLoadShowsTheGeneralError() {
        signIn();
        // With the backend stopped the review cannot load. That failure, unlike an unknown review
        // id, ends in the general error.
        backend.stop();
        open("/share/review/?review=review-1");
        assertToast(R.string.general_error);
    }

    @Test
    public void unhandledLinksShowTheGeneralError() {
        signIn();
        // A review link without a review parameter, and a place link with parameters, are both
        // links that the routing does not handle.
        open("/share/review/");
        assertToast(R.string.general_error);
        ShadowToast.reset();
        open("/share/place/?place=place-1&user=user-sam");
        assertToast(R.string.general_error);
    }
}
