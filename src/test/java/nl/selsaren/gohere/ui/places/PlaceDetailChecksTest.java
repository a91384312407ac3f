/*
 * Robolectric checks of the place page's edge cases, built on the detail and text helpers from
 * PlaceDetailJobTest and the fake backend that AppTest provides. Each test starts from a main
 * screen, either signed in or a bare guest launch. Stopping the backend makes the page's load
 * fail, and AppHost.backend() restarts it from the seed before the retry is tapped.
 */
package nl.selsaren.gohere.ui.places;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.radr.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.ui.common.MainActivity;

import static nl.selsaren.gohere.ui.places.PlaceDetailJobTest.detail;
import static nl.selsaren.gohere.ui.places.PlaceDetailJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checks: a failed load and its refresh, a place without reviews, a guest's favourite. */
public class PlaceDetailChecksTest extends AppTest {

    @Test
    public void aFailedLoadOffersARefreshThatShowsThePlace() throws Exception {
        Activity main = startSignedIn();
        // The backend is stopped only after sign-in, so the main screen loads normally and only
        // the place's detail load fails.
        backend.stop();
        Place place = new Place();
        place.setUuid("place-1");
        place.setDisplayName("Cafe de Brug");
        PlaceDetailActivity.start(main, place);
        // start only records the intent on main; the page is launched from that recorded intent so
        // it receives exactly the extras start put there.
        PlaceDetailActivity page = AppHost.launch(PlaceDetailActivity.class, shadowOf(main).getNextStartedActivity()).get();
        AppHost.waitFor(() -> page.findViewById(R.id.snackbar_text) != null, 5000);
        assertEquals(page.getString(R.string.error_loading_place_details), text(page, R.id.snackbar_text));
        // The backend must be up again before the snackbar action is tapped, or the retry would
        // fail the same way.
        AppHost.backend();
        page.findViewById(R.id.snackbar_action).performClick();
        // Only the loaded details fill the vicinity, so this text appearing proves the retry
        // reached the backend.
        AppHost.waitFor(() -> text(page, R.id.text_vicinity).equals("Damrak 12, Amsterdam"), 5000);
    }

    @Test
    public void aPlaceWithoutReviewsHidesTheReviewBlock() {
        PlaceDetailActivity page = detail(startSignedIn(), "place-7", "Jordaan Markt");
        // The test relies on the seed holding no review for place-7, so both the review list and
        // its more-reviews option must stay GONE.
        assertEquals(View.GONE, page.findViewById(R.id.review_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.option_more_reviews).getVisibility());
    }

    @Test
    public void aGuestCheckingTheFavouriteIsAskedToLogInAndNothingIsStored() {
        // A plain launch without startSignedIn gives a main screen with no signed-in user.
        Activity guest = AppHost.launch(MainActivity.class, new Intent()).get();
        PlaceDetailActivity page = detail(guest, "place-1", "Cafe de Brug");
        CompoundButton toggle = page.findViewById(R.id.favourites_toggle);
        toggle.performClick();
        // Gives the click's dialog time to be created before ShadowDialog is asked for it.
        AppHost.settle(500);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(toggle.isChecked());
        // The backend's favourite count stays at 1, the number the test expects before any click,
        // so the guest's tap stored nothing.
        assertEquals(1, backend.favourites().size());
    }
}
