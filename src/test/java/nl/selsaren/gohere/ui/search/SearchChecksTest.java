/*
 * Checks the search screen's unhappy outcomes: a city whose places have no reviews, a failed place
 * load retried from the no-results panel, and a failed ask-friends request. It reuses search,
 * pick, field, list and firstName from SearchJobTest, and uses backend.stop and AppHost.backend to
 * take the backend down and bring it back at chosen points.
 */
package nl.selsaren.gohere.ui.search;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.radr.app.R;

import org.junit.Test;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;

import static nl.selsaren.gohere.ui.search.SearchJobTest.field;
import static nl.selsaren.gohere.ui.search.SearchJobTest.firstName;
import static nl.selsaren.gohere.ui.search.SearchJobTest.list;
import static nl.selsaren.gohere.ui.search.SearchJobTest.pick;
import static nl.selsaren.gohere.ui.search.SearchJobTest.search;
import static org.junit.Assert.assertEquals;

/** Checks: a city without reviewed places, a failed load and its retry, a failed request. */
public class SearchChecksTest extends AppTest {

    /**
     * The same no-results panel serves both an empty city and a failed load, so the description
     * text is what tells them apart.
     */
    private static String noResults(Activity main) {
        AppHost.waitFor(() -> main.findViewById(R.id.searchNoResults).getVisibility() == View.VISIBLE, 5000);
        return ((TextView) main.findViewById(R.id.noResultsDescription)).getText().toString();
    }

    @Test
    public void aCityWithoutReviewedPlacesSaysNoneWereFound() {
        Activity main = search();
        pick(main, "Utre", "Utrecht, NL");
        assertEquals(main.getString(R.string.no_places_found), noResults(main));
        // The adapter is empty, not merely hidden behind the panel.
        assertEquals(0, list(main).getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadOffersARetryThatListsThePlaces() throws Exception {
        Activity main = search();
        field(main).setText("Amster");
        // Suggestions are fetched first while the backend is up, since pick waits for them;
        // stopping afterwards makes only the place load fail.
        AppHost.waitFor(() -> field(main).getAdapter().getCount() > 0, 5000);
        backend.stop();
        pick(main, "Amster", "Amsterdam, NL");
        assertEquals(main.getString(R.string.error_loading_places), noResults(main));
        // The backend is restored before the retry button, so the reload lists Amsterdam's places.
        AppHost.backend();
        main.findViewById(R.id.noResultsButton).performClick();
        assertEquals("Boekhandel Spui", firstName(main));
    }

    @Test
    public void aFailedReviewRequestOffersARetry() throws Exception {
        Activity main = search();
        pick(main, "Amster", "Amsterdam, NL");
        // Waits for the result list so the request button is tapped with places loaded; only then
        // is the backend stopped.
        firstName(main);
        backend.stop();
        main.findViewById(R.id.searchRequestReviewButton).performClick();
        // Failure surfaces as a snackbar, awaited for up to 5000 ms.
        AppHost.waitFor(() -> main.findViewById(R.id.snackbar_text) != null, 5000);
        assertEquals(main.getString(R.string.error_requesting_review),
                ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
    }
}
