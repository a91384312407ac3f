/*
 * Opens the favourites screen from the drawer and checks its list, its empty state and its error
 * state. In the error state a retry loads the list. Loading is asynchronous, so each check polls
 * with AppHost.waitFor until the list has rows or the no-results panel becomes visible. The empty
 * and failing cases change the backend before the screen starts. The failing case stops the
 * backend after sign-in but before the item is picked, so only the favourites request fails.
 */
package nl.selsaren.gohere.ui.favourites;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.radr.app.R;

import org.junit.Test;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.ui.places.PlaceDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My favourite places, from the drawer; the empty and the error state with its retry. */
public class FavouritesJobTest extends AppTest {

    /**
     * The list is looked up afresh on each call. After the screen is recreated the old view is
     * gone.
     */
    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.favouritesRecyclerView);
    }

    /**
     * Waits until the no-results panel shows, then returns its description. The same panel carries
     * both the empty text and the error text.
     */
    private static String noResults(Activity main) {
        AppHost.waitFor(() -> main.findViewById(R.id.favouritesNoResults).getVisibility() == View.VISIBLE, 5000);
        return ((TextView) main.findViewById(R.id.noResultsDescription)).getText().toString();
    }

    @Test
    public void drawerShowsMyFavouriteAndOpensIt() {
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.favourites);
        AppHost.waitFor(() -> list(main).getChildCount() > 0, 5000);
        assertEquals("Favourites", main.getTitle().toString());
        View row = list(main).getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.place_name)).getText().toString().startsWith("Grachtenhuis Eten"));
        // A row click starts the place detail for that favourite. The seed's favourite is place-2.
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("place-2", next.getStringExtra("EXTRA_PLACE_UUID"));
    }

    @Test
    public void withoutFavouritesSaysSoWithoutRetry() throws Exception {
        // The backend is restarted with an empty favourites array before sign-in, so the first
        // load returns nothing.
        AppHost.backend(seed -> seed.add("favourites", new JsonArray()));
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.favourites);
        // An empty result hides the retry button. Only the error state offers one.
        assertEquals(main.getString(R.string.no_favourites), noResults(main));
        assertEquals(View.GONE, main.findViewById(R.id.noResultsButton).getVisibility());
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsThem() throws Exception {
        Activity main = startSignedIn();
        backend.stop();
        pickDrawerItem(main, R.id.favourites);
        assertEquals(main.getString(R.string.error_loading_favourites), noResults(main));
        // The backend starts again so that the retry tapped next can succeed and replace the error
        // panel with rows.
        AppHost.backend();
        main.findViewById(R.id.noResultsButton).performClick();
        AppHost.waitFor(() -> list(main).getChildCount() > 0, 5000);
        assertEquals(View.GONE, main.findViewById(R.id.favouritesNoResults).getVisibility());
    }

    /** Back from another screen, the recreated list shows the favourite again. */
    @Test
    public void backFromAnotherScreenTheFavouriteIsShownAgain() {
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.favourites);
        AppHost.waitFor(() -> list(main).getChildCount() > 0, 5000);
        // After the visit the list is built again, and it must load rows again rather than stay
        // empty.
        visitSettingsAndComeBack(main);
        AppHost.waitFor(() -> list(main).getChildCount() > 0, 5000);
    }
}
