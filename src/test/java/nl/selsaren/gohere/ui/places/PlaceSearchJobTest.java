/*
 * Robolectric journeys through the place search that the feed's write button opens, plus static
 * helpers shared with PlaceSearchChecksTest and other packages. openSearch taps the feed button
 * and launches the search from the intent it recorded. type sets the field and waits, and
 * firstName waits for a result and reads the first row's name. Choosing a place starts the review
 * screen for a result, and the written review's result code travels back through the search to the
 * main screen's snackbar.
 */
package nl.selsaren.gohere.ui.places;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.radr.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.GoHereResources;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.ui.common.widgets.CheckableImageView;
import nl.selsaren.gohere.ui.reviews.ReviewWriteActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding a place to review from the feed's button, by text or near me; its result goes back. */
public class PlaceSearchJobTest extends AppTest {

    /** The feed's write button, as tapped on the main screen: the place search it opens. */
    static PlaceSearchActivity openSearch(Activity main) {
        main.findViewById(GoHereResources.Id.newsFeedFab).performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PlaceSearchActivity.class.getName(), next.intent.getComponent().getClassName());
        // The exact request code is asserted, so any change to it fails here.
        assertEquals(2811, next.requestCode);
        return AppHost.launch(PlaceSearchActivity.class, next.intent).get();
    }

    static RecyclerView list(Activity search) {
        return search.findViewById(R.id.placeSearchList);
    }

    static String firstName(Activity search) {
        AppHost.waitFor(() -> list(search).getChildCount() > 0, 5000);
        // Trailing whitespace and characters from U+F000 to U+F8FF are cut off, so the comparison
        // is with the plain name.
        return ((TextView) list(search).getChildAt(0).findViewById(R.id.place_name)).getText().toString()
                .replaceAll("[\\s\\uf000-\\uf8ff]+$", "");
    }

    static void type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.placeSearchSearchField)).setText(text);
        // The pause lets the text change and the search it starts run before callers look at the
        // list.
        AppHost.settle(400);
    }

    /** Searches from the feed for the text and taps the first place: the review screen's intent. */
    public static Intent pickFromSearch(Activity main, String text) {
        // Public so that other packages can reach the review screen the way a user would.
        PlaceSearchActivity search = openSearch(main);
        type(search, text);
        // Called only to wait until a first row exists before it is clicked.
        firstName(search);
        list(search).getChildAt(0).performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void textSearchFindsThePlaceAndTheWrittenReviewsResultReachesTheFeed() {
        Activity main = startSignedIn();
        PlaceSearchActivity search = openSearch(main);
        type(search, "jordaan");
        assertEquals("Jordaan Markt", firstName(search));
        list(search).getChildAt(0).performClick();
        ShadowActivity.IntentForResult write = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(ReviewWriteActivity.class.getName(), write.intent.getComponent().getClassName());
        // The chosen place is passed as EXTRA_PLACE; its Google place id ties it to the search
        // result.
        assertEquals("gp-7", ((Place) write.intent.getParcelableExtra("EXTRA_PLACE")).getGooglePlaceId());

        // Delivering result 10 to the search makes it finish and pass 10 on as its own result.
        shadowOf(search).receiveResult(write.intent, 10, null);
        assertTrue(search.isFinishing());
        assertEquals(10, shadowOf(search).getResultCode());
        // The result is handed to main by the test itself, as the step after the search finished.
        shadowOf(main).receiveResult(new Intent(main, PlaceSearchActivity.class), 10, null);
        AppHost.waitFor(() -> main.findViewById(R.id.snackbar_text) != null, 2000);
        assertEquals(main.getString(R.string.review_submit_confirmation_no_facebook_success),
                ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void aTypedSearchListsTheNearestPlaceFirst() {
        PlaceSearchActivity search = openSearch(startSignedIn());
        type(search, "amsterdam");
        // The search matches several places and the test expects them sorted by distance, so the
        // nearest comes first.
        assertEquals("Boekhandel Spui", firstName(search));
    }

    @Test
    public void nearMeListsTheClosestPlacesFirst() {
        PlaceSearchActivity search = openSearch(startSignedIn());
        search.findViewById(R.id.placeSearchLocationButton).performClick();
        assertEquals("Boekhandel Spui", firstName(search));
        // After the tap, the location button stays checked while near-me results are shown.
        assertTrue(((CheckableImageView) search.findViewById(R.id.placeSearchLocationButton)).isChecked());
    }
}
