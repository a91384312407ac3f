/*
 * Robolectric journeys over the place detail page, plus static helpers that other test classes
 * import. detail opens the page the way a feed or list row does and returns only once loaded
 * details are shown. tap clicks a view and returns the intent it started, text reads a TextView,
 * and editPlace restarts the fake backend with one seed place altered. Tests that need other data
 * change the seed before calling detail, because the page's load reads whatever the backend serves
 * at that moment.
 */
package nl.selsaren.gohere.ui.places;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.radr.app.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.function.Consumer;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.ui.profile.ProfileActivity;
import nl.selsaren.gohere.ui.reviews.MoreReviewsActivity;
import nl.selsaren.gohere.ui.reviews.ReviewWriteActivity;

import static nl.selsaren.gohere.ui.reviews.ReviewWriteJobTest.fill;
import static nl.selsaren.gohere.ui.reviews.ReviewWriteJobTest.open;
import static nl.selsaren.gohere.ui.reviews.ReviewWriteJobTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A place's page, its favourite toggle, its contact actions, all reviews, a new review. */
public class PlaceDetailJobTest extends AppTest {

    /** The place page as a feed or list row opens it, with the row's place, once its details are shown. */
    static PlaceDetailActivity detail(Activity from, String uuid, String name) {
        // Only the uuid and the two names are set, so every other field on the page must come from
        // the backend's answer.
        Place place = new Place();
        place.setUuid(uuid);
        place.setName(name);
        place.setDisplayName(name);
        PlaceDetailActivity.start(from, place);
        // start only records the intent on from; launching from that recorded intent gives the
        // page the same extras the app would pass.
        PlaceDetailActivity page = AppHost.launch(PlaceDetailActivity.class, shadowOf(from).getNextStartedActivity()).get();
        // The vicinity is empty until the details arrive, so a non-empty value marks the end of
        // the load; waitFor gives up after 5000 ms.
        AppHost.waitFor(() -> text(page, R.id.text_vicinity).length() > 0, 5000);
        return page;
    }

    /** Taps the view and lets the frame end, as ButterKnife's click debounce needs between taps. */
    static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.settle(20);
        // Returns null when the tap started nothing; each call also consumes the recorded intent,
        // so successive taps each see their own intent.
        return shadowOf(screen).getNextStartedActivity();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searching from the decor view covers the whole window, then defers to the View overload
        // for the cast and the text.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Restarts the backend with the seed's place changed by the edit. */
    static void editPlace(String uuid, Consumer<JsonObject> edit) throws Exception {
        // The callback edits the seed before the restart, so the new server serves the changed
        // place.
        AppHost.backend(seed -> {
            for (JsonElement place : seed.getAsJsonArray("places")) {
                // The has check skips entries without a uuid, so getAsString is never called on a
                // missing member; every place with a matching uuid is edited, and with no match
                // nothing changes.
                if (place.getAsJsonObject().has("uuid") && uuid.equals(place.getAsJsonObject().get("uuid").getAsString())) {
                    edit.accept(place.getAsJsonObject());
                }
            }
        });
    }

    @Test
    public void showsTheLoadedDetailsAndUpToThreeReviews() {
        PlaceDetailActivity page = detail(startSignedIn(), "place-1", "Cafe de Brug");
        assertEquals("Damrak 12, Amsterdam", text(page, R.id.text_vicinity));
        assertEquals("+31 20 000 0001", text(page, R.id.text_telephone));
        assertEquals("info@cafedebrug.example", text(page, R.id.text_email));
        // The row's place had none of these; the loaded details show them.
        assertEquals(View.VISIBLE, page.findViewById(R.id.telephone_row).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.email_row).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.row_opening_hours).getVisibility());
        // The test expects no website in place-1's loaded details, so that row stays GONE while
        // the other contact rows are shown.
        assertEquals(View.GONE, page.findViewById(R.id.website_row).getVisibility());
        assertEquals("7", text(page, R.id.detail_place_rating));
        assertTrue(text(page, R.id.table_opening_hours_periods).contains("08:00 - 22:00"));
        ViewGroup reviews = page.findViewById(R.id.review_container);
        // Two reviews are fewer than the three the page lists, which is why the more-reviews
        // option is GONE.
        assertEquals(2, reviews.getChildCount());
        assertEquals("Great coffee by the water.", text(reviews.getChildAt(0), R.id.review_item_message));
        assertEquals(View.GONE, page.findViewById(R.id.option_more_reviews).getVisibility());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.picture_container)).getChildCount());
    }

    @Test
    public void theFavouriteToggleAddsRemovesAndAddsAgainTheFavouriteOnTheBackend() {
        PlaceDetailActivity page = detail(startSignedIn(), "place-1", "Cafe de Brug");
        View toggle = page.findViewById(R.id.favourites_toggle);
        toggle.performClick();
        // The add is sent asynchronously, so the test polls the backend's own store rather than
        // the toggle's state.
        AppHost.waitFor(() -> backend.favourites().stream().anyMatch(f -> f.get("place").getAsString().equals("place-1")), 5000);
        // The removal needs the favourite that the add's answer hands the app.
        PlaceDetailViewModel model = android.arch.lifecycle.ViewModelProviders.of(page).get(PlaceDetailViewModel.class);
        // Waiting here keeps the second click from firing before the favourite is known on the
        // page.
        AppHost.waitFor(() -> model.getPlace().getValue().data.hasFavorite(), 5000);
        toggle.performClick();
        AppHost.waitFor(() -> backend.favourites().stream().noneMatch(f -> f.get("place").getAsString().equals("place-1")), 5000);
        // A second add after the removal checks that the toggle still works after a full round
        // trip.
        toggle.performClick();
        AppHost.waitFor(() -> backend.favourites().stream().anyMatch(f -> f.get("place").getAsString().equals("place-1")), 5000);
    }

    @Test
    public void itsContactRowsDialMailMapAndOpenTheSiteAndTheAffiliateLink() throws Exception {
        // The edit must come before detail so that the loaded details carry the contact fields,
        // the type and the action URL.
        editPlace("place-4", place -> {
            place.addProperty("phone_number", "+31 20 000 0004");
            place.addProperty("email", "tours@zeedijk.example");
            place.addProperty("website", "https://zeedijk.example/");
            place.addProperty("type", "locals");
            place.addProperty("action_url", "https://locals.example/tour/4");
        });
        PlaceDetailActivity page = detail(startSignedIn(), "place-4", "Proeflokaal Zeedijk");
        Intent dial = tap(page, R.id.text_telephone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps the number exactly as stored, spaces included.
        assertEquals("tel:+31 20 000 0004", dial.getDataString());

        // The email tap starts a wrapping intent; the ACTION_SEND is read from its EXTRA_INTENT.
        Intent mail = tap(page, R.id.text_email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("tours@zeedijk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Intent map = tap(page, R.id.detail_place_show_map);
        assertEquals("com.google.android.apps.maps", map.getPackage());
        // Passing the URI as the message shows it on failure; only the prefix of coordinates and
        // query start is pinned.
        assertTrue(map.getDataString(), map.getDataString().startsWith("geo:52.3748, 4.901?q=Proeflokaal"));

        assertEquals("https://zeedijk.example/", tap(page, R.id.text_website).getDataString());

        TextView affiliate = page.findViewById(R.id.affiliateActionButton);
        // The button's label comes from the place's type, here the edited type "locals".
        assertEquals(page.getString(R.string.affiliate_book_tour), affiliate.getText().toString());
        assertEquals("https://locals.example/tour/4", tap(page, R.id.affiliateActionButton).getDataString());
    }

    @Test
    public void moreThanThreeReviewsAreAllListedOnTheirOwnScreenWhoseRowsOpenTheAuthor() throws Exception {
        // Two copies of the first seed review get fresh uuids, another author and distinct
        // creation values; with place-1's two reviews that makes 4.
        AppHost.backend(seed -> {
            for (int i = 0; i < 2; i++) {
                JsonObject review = seed.getAsJsonArray("reviews").get(0).getAsJsonObject().deepCopy();
                review.addProperty("uuid", "review-extra-" + i);
                review.addProperty("user", "user-daan");
                review.addProperty("creation_date", "2026-11-0" + (i + 1) + "T10:00:00Z");
                seed.getAsJsonArray("reviews").add(review);
            }
        });
        PlaceDetailActivity page = detail(startSignedIn(), "place-1", "Cafe de Brug");
        // The page lists only 3 of the 4 reviews, which makes the more-reviews option appear.
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.review_container)).getChildCount());
        Intent all = tap(page, R.id.option_more_reviews);
        // The next screen receives all 4 reviews in the extra, not just the 3 shown.
        ArrayList<Review> passed = all.getParcelableArrayListExtra("EXTRA_REVIEW_LIST");
        assertEquals(4, passed.size());
        MoreReviewsActivity more = AppHost.launch(MoreReviewsActivity.class, all).get();
        android.support.v7.widget.RecyclerView list = more.findViewById(R.id.more_reviews_recyclerview);
        assertEquals(4, list.getAdapter().getItemCount());
        // The adapter knows its count before layout, but rows exist only after layout, hence the
        // wait before reading a child.
        AppHost.waitFor(() -> list.getChildCount() > 0, 2000);
        View first = list.getChildAt(0);
        // The first row shows the author of an original seed review, not user-daan from the
        // copies.
        assertEquals("Anna Bakker", text(first, R.id.review_item_username));
        first.performClick();
        Intent profile = shadowOf(more).getNextStartedActivity();
        // Tapping a row opens that author's profile, with the author passed as EXTRA_USER.
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("user-anna", ((User) profile.getParcelableExtra("EXTRA_USER")).getUuid());
    }

    @Test
    public void aReviewWrittenFromThePageIsPostedAndShownOnTopOfItsReviews() {
        PlaceDetailActivity page = detail(startSignedIn(), "place-1", "Cafe de Brug");
        Intent write = tap(page, R.id.fab_write_review);
        assertEquals(ReviewWriteActivity.class.getName(), write.getComponent().getClassName());
        // open, fill and submit come from ReviewWriteJobTest and drive the write screen as that
        // test does.
        ReviewWriteActivity screen = open(write);
        assertEquals("Cafe de Brug", text(screen, R.id.detail_place_name));
        fill(screen, 9, '\uf0f4', "The best flat white.");
        // 10 is the result code that PlaceSearchJobTest also treats as a written review.
        assertEquals(10, submit(screen));
        assertTrue(backend.reviews().stream().anyMatch(r -> r.get("place").getAsString().equals("place-1")
                && r.get("description").getAsString().equals("The best flat white.")));
        ViewGroup reviews = page.findViewById(R.id.review_container);
        // The new review is expected at index 0, above the existing ones, once the page has
        // reloaded.
        AppHost.waitFor(() -> text(reviews.getChildAt(0), R.id.review_item_message).equals("The best flat white."), 5000);
    }
}
