/*
 * Checks the news feed of reviews on the main screen: its rows and what they open, paging and its
 * retry after an error, the empty and failed states, and the guest banner login. backendWith
 * rewrites the seed into a temporary file and restarts the backend on port 8080 with it. The
 * backend field may then hold a server started here, and stopBackend stops it after each test.
 * Some tests set backend.down to make requests fail while the server keeps running.
 */
package nl.selsaren.gohere.ui.homefeed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.radr.app.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import backend.Server;
import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.ui.common.BaseActivity;
import nl.selsaren.gohere.ui.common.OfflineJobTest;
import nl.selsaren.gohere.ui.places.PlaceDetailActivity;
import nl.selsaren.gohere.ui.places.PlaceSearchActivity;
import nl.selsaren.gohere.ui.profile.ProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news feed of friends' reviews; a guest logs in from its banner. */
public class NewsFeedJobTest extends AppTest {

    /**
     * Path of the temporary seed written by the last backendWith call.
     */
    private Path seed;

    /** Restarts the backend on the seed, changed as given. */
    private void backendWith(Consumer<JsonObject> change) throws Exception {
        // The seed path is relative, so it is resolved against the working directory of the test
        // run.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Path.of("stubs/backend/seed.json")), "UTF-8")).getAsJsonObject();
        change.accept(data);
        seed = File.createTempFile("seed", ".json").toPath();
        // deleteOnExit removes the temporary seed when the JVM exits, not when the test ends.
        seed.toFile().deleteOnExit();
        Files.write(seed, data.toString().getBytes("UTF-8"));
        // The old server is stopped before the new one starts, so port 8080 is free. The field is
        // replaced, so later stop calls reach the new server.
        backend.stop();
        backend = Server.start(8080, seed);
    }

    /** AppHost starts the next backend on the same port. */
    @After
    public void stopBackend() {
        // The field may hold a server started in a test rather than the one set up before it.
        // Stopping it here frees the port for the next start.
        backend.stop();
    }

    private static RecyclerView loaded(Activity main) {
        RecyclerView feed = main.findViewById(R.id.newsFeedRecyclerView);
        AppHost.waitFor(() -> feed.getChildCount() > 0, 5000);
        return feed;
    }

    /** The row at the adapter position, scrolled into view. */
    private static View row(RecyclerView feed, int position) {
        // The row only exists once it is scrolled into view and laid out. Without the settle,
        // findViewHolderForAdapterPosition can return null and the next line throws.
        feed.scrollToPosition(position);
        AppHost.settle(100);
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String noResults(Activity main) {
        AppHost.waitFor(() -> main.findViewById(R.id.newsFeedNoResults).getVisibility() == View.VISIBLE, 5000);
        // The description is looked up inside the feed's own no-results panel, not anywhere in the
        // window.
        return text(main.findViewById(R.id.newsFeedNoResults), R.id.noResultsDescription);
    }

    @Test
    public void showsFriendsReviewsNewestFirstAndOpensThem() {
        Activity main = startSignedIn();
        RecyclerView feed = loaded(main);
        assertEquals(7, feed.getAdapter().getItemCount());
        View first = feed.getChildAt(0);
        assertEquals("Great coffee by the water.", text(first, R.id.review_text));
        assertTrue(text(first, R.id.place_name).contains("Cafe de Brug"));
        // The header holder is created and bound by hand for position 0, so the test can check its
        // date text.
        RecyclerView.ViewHolder header = ((NewsFeedAdapter) feed.getAdapter()).onCreateHeaderViewHolder(feed);
        ((NewsFeedAdapter) feed.getAdapter()).onBindHeaderViewHolder(header, 0);
        assertEquals("12 December 2026", text(header.itemView, R.id.header_text));

        first.findViewById(R.id.review_row).performClick();
        assertEquals(PlaceDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // settle lets the first click's work run before the second row click, so each started
        // activity is read in turn.
        AppHost.settle(100);
        first.findViewById(R.id.user_row).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.newsFeedFab).performClick();
        assertEquals(PlaceSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndRetriesAfterAnError() throws Exception {
        backendWith(data -> {
            JsonArray reviews = data.getAsJsonArray("reviews");
            // Eighteen copies of the first review, each with its own uuid and creation date, give
            // 7 + 18 = 25 reviews. Pages of 10 show 10, then 20, and a retry loads the last 5.
            for (int i = 0; i < 18; i++) {
                JsonObject extra = reviews.get(0).getAsJsonObject().deepCopy();
                extra.addProperty("uuid", "extra-" + i);
                extra.addProperty("creation_date", "2026-11-" + (10 + i) + "T09:00:00Z");
                reviews.add(extra);
            }
        });
        Activity main = startSignedIn();
        RecyclerView feed = loaded(main);
        assertEquals(10, feed.getAdapter().getItemCount());
        feed.scrollBy(0, 100000);
        AppHost.waitFor(() -> feed.getAdapter().getItemCount() == 20, 5000);

        // down makes the backend fail requests without stopping it, so the next page load fails.
        backend.down = true;
        feed.scrollBy(0, 100000);
        AppHost.waitFor(() -> !OfflineJobTest.snackbars(main).isEmpty(), 5000);
        assertEquals("[The news feed could not be loaded.]", OfflineJobTest.snackbars(main).toString());
        // A failed page keeps the rows already loaded at 20. The error appears only as a snackbar.
        assertEquals(20, feed.getAdapter().getItemCount());

        backend.down = false;
        // The snackbar action retries the failed page now that the backend answers again.
        main.findViewById(R.id.snackbar_action).performClick();
        AppHost.waitFor(() -> feed.getAdapter().getItemCount() == 25, 5000);
    }

    @Test
    public void emptyAndFailedFeedsOfferARetry() throws Exception {
        backendWith(data -> data.add("reviews", new JsonArray()));
        Activity main = startSignedIn();
        assertEquals("No reviews yet.", noResults(main));

        // With the backend down, a retry from the empty state turns the description into the load
        // error.
        backend.down = true;
        main.findViewById(R.id.noResultsButton).performClick();
        AppHost.waitFor(() -> text(main, R.id.noResultsDescription).equals("The news feed could not be loaded."), 5000);

        backend.stop();
        // The restart uses the unchanged seed, so the next retry gets the 7 seeded reviews.
        backend = Server.start(8080, Path.of("stubs/backend/seed.json"));
        main.findViewById(R.id.noResultsButton).performClick();
        assertEquals(7, loaded(main).getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.newsFeedNoResults).getVisibility());
    }

    @Test
    public void guestLogsInFromTheBanner() {
        Activity main = startAsGuest();
        RecyclerView feed = loaded(main);
        // A guest sees 9 items, two more than the 7 shown after login. Position 1 holds the login
        // banner.
        assertEquals(9, feed.getAdapter().getItemCount());
        row(feed, 1).findViewById(R.id.facebookBannerLoginButton).performClick();
        AppHost.waitFor(() -> feed.getAdapter().getItemCount() == 7, 5000);
        assertTrue(((BaseActivity) main).accountController.get().isLoggedIn());
        // Once logged in the banner is gone, so no login button is left in the list.
        assertEquals(null, feed.findViewById(R.id.facebookBannerLoginButton));
    }

    @Test
    public void loginWithoutConsentAsksForIt() throws Exception {
        // With the consents emptied, the login itself succeeds but is followed by a privacy dialog
        // asking for agreement.
        backendWith(data -> data.add("consents", new JsonArray()));
        Activity main = startAsGuest();
        row(loaded(main), 1).findViewById(R.id.facebookBannerLoginButton).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.privacyModalButtonAgree) != null, 5000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((BaseActivity) main).accountController.get().isLoggedIn());
    }
}

