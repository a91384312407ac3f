/*
 * Robolectric checks of the place search's edge cases, driven through PlaceSearchJobTest's
 * helpers: openSearch from the feed, type into the field, then firstName or list to read the
 * results. Empty and failed searches both show the same no-results panel and differ only by its
 * message. The last test binds a row holder directly, without an adapter, to check how it handles
 * reuse.
 */
package nl.selsaren.gohere.ui.places;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.radr.app.R;

import org.junit.Test;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.model.Place;

import static nl.selsaren.gohere.ui.places.PlaceSearchJobTest.firstName;
import static nl.selsaren.gohere.ui.places.PlaceSearchJobTest.list;
import static nl.selsaren.gohere.ui.places.PlaceSearchJobTest.openSearch;
import static nl.selsaren.gohere.ui.places.PlaceSearchJobTest.type;
import static org.junit.Assert.assertEquals;

/** Checks: nothing found, a failed search and its retry, emptying the field, back to the page, a recycled row. */
public class PlaceSearchChecksTest extends AppTest {

    private static String noResults(Activity search) {
        // Both the empty and the error case show this panel, so the caller tells them apart by the
        // returned description.
        AppHost.waitFor(() -> search.findViewById(R.id.placeSearchNoResults).getVisibility() == View.VISIBLE, 5000);
        return ((TextView) search.findViewById(R.id.noResultsDescription)).getText().toString();
    }

    @Test
    public void aQueryWithoutMatchesSaysNoPlacesWereFound() {
        PlaceSearchActivity search = openSearch(startSignedIn());
        type(search, "zanzibar");
        assertEquals(search.getString(R.string.no_places_found), noResults(search));
    }

    @Test
    public void aFailedSearchOffersARetryThatFindsThePlace() throws Exception {
        PlaceSearchActivity search = openSearch(startSignedIn());
        // Stopped after the search screen is open, so only the typed search fails.
        backend.stop();
        type(search, "brug");
        assertEquals(search.getString(R.string.error_loading_places), noResults(search));
        // Restarted before the retry button is tapped, or the retry would fail again.
        AppHost.backend();
        search.findViewById(R.id.noResultsButton).performClick();
        assertEquals("Cafe de Brug", firstName(search));
    }

    @Test
    public void emptyingTheFieldClearsTheResultsAndShowsTheHint() {
        PlaceSearchActivity search = openSearch(startSignedIn());
        type(search, "brug");
        // Waiting for a first result makes sure the clearing below empties a list that was really
        // filled.
        firstName(search);
        type(search, "");
        AppHost.waitFor(() -> list(search).getAdapter().getItemCount() == 0, 2000);
        assertEquals(View.VISIBLE, search.findViewById(R.id.location_search_hint).getVisibility());
    }

    /** Back from another screen, the recreated page still searches what is typed. */
    @Test
    public void backFromAnotherScreenTypingStillSearches() {
        Activity main = startSignedIn();
        // The review drawer item shows the search on the main screen itself, which is why type and
        // firstName are then given main.
        pickDrawerItem(main, R.id.review);
        visitSettingsAndComeBack(main);
        type(main, "jordaan");
        assertEquals("Jordaan Markt", firstName(main));
    }

    /** A row that showed a place without a rating shows the rating of the next place bound to it. */
    @Test
    public void aRecycledRowShowsTheRatingAgain() {
        PlaceSearchActivity search = openSearch(startSignedIn());
        // The holder is created and bound directly, without an adapter, so its visibility is the
        // bind's own doing.
        PlaceItemViewHolder row = PlaceItemViewHolder.create(search, list(search), R.layout.list_item_place_with_friends);
        Place place = new Place();
        place.setDisplayName("Cafe de Brug");
        row.bind(place);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.place_rating).getVisibility());
        // The same Place object is bound again, now with a rating, as happens when a recycled row
        // gets a rated place after an unrated one.
        place.setRating(7);
        row.bind(place);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.place_rating).getVisibility());
    }
}
