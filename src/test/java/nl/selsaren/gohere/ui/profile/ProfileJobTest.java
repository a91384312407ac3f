/*
 * Robolectric journeys over profile screens: the user's own from the drawer or the drawer header,
 * a friend's from the friends list, and the empty, failed and paged states. The list shows a
 * header at position 0, a reviews label at 1 and the reviews from 2 on, which row waits for.
 * Several tests restart the backend with an edited seed before opening the profile. twelveReviews'
 * paging seed is also used to check the next page, a failed next page and its retry.
 */
package nl.selsaren.gohere.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.radr.app.R;

import org.junit.Test;

import backend.Server;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.ui.friends.FriendsListActivity;
import nl.selsaren.gohere.ui.places.PlaceDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A profile, mine from the drawer or a friend's, with its reviews; empty and error states. */
public class ProfileJobTest extends AppTest {

    /** The row at the position of the profile list, once the list holds it. */
    static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.profile_reviews_recyclerview);
        // The holder exists only once the list has bound and laid out that position, so this wait
        // covers both the load and the layout.
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Sam's own profile, from the drawer. */
    static Activity myProfile() {
        Activity main = startSignedIn();
        // The drawer item shows the profile inside main, so main is the screen the tests read
        // from.
        pickDrawerItem(main, R.id.profile);
        return main;
    }

    private static String noResults(Activity screen) {
        // Empty and failed loads share this panel and differ only by its description.
        AppHost.waitFor(() -> screen.findViewById(R.id.profileNoResults).getVisibility() == View.VISIBLE, 5000);
        return ((TextView) screen.findViewById(R.id.noResultsDescription)).getText().toString();
    }

    @Test
    public void myProfileShowsMeMyReviewsAndMyFriends() {
        Activity main = myProfile();
        assertEquals("Profile", main.getTitle().toString());
        View header = row(main, 0);
        assertEquals("Sam de Vries", text(header, R.id.profile_name));
        assertEquals("Amsterdam", text(header, R.id.hometown));
        assertEquals("3 friends", text(header, R.id.amount_of_friends));
        assertEquals("My reviews (1)", text(row(main, 1), R.id.label_my_reviews));
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.profileReviewsDeleteButton).getVisibility());

        // A review row opens its place's page by uuid in EXTRA_PLACE_UUID.
        row(main, 2).performClick();
        Intent place = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("place-5", place.getStringExtra("EXTRA_PLACE_UUID"));

        // On the user's own profile, the friends count opens the friends list.
        header.findViewById(R.id.amount_of_friends).performClick();
        Activity friends = AppHost.follow(main, 1000);
        assertEquals(FriendsListActivity.class, friends.getClass());
        RecyclerView list = friends.findViewById(R.id.friendsListRecyclerView);
        AppHost.waitFor(() -> list.getChildCount() == 3, 5000);
    }

    @Test
    public void theDrawerHeaderOpensMyProfileWithEditing() {
        Activity main = startSignedIn();
        // The drawer header picture opens a separate ProfileActivity, unlike the drawer item, and
        // editing is still offered there.
        main.findViewById(R.id.drawer_header_user_pic).performClick();
        Activity profile = AppHost.follow(main, 1000);
        assertEquals(ProfileActivity.class, profile.getClass());
        assertEquals("Sam de Vries", text(row(profile, 0), R.id.profile_name));
        assertEquals(View.VISIBLE, row(profile, 1).findViewById(R.id.profileReviewsEditButton).getVisibility());
    }

    @Test
    public void aFriendsProfileShowsTheirReviewsWithoutEditing() {
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.friends);
        RecyclerView friends = main.findViewById(R.id.friendsListRecyclerView);
        AppHost.waitFor(() -> friends.getChildCount() > 0, 5000);
        friends.getChildAt(0).performClick();
        Activity profile = AppHost.follow(main, 1000);
        assertEquals(ProfileActivity.class, profile.getClass());

        View header = row(profile, 0);
        assertEquals("Anna Bakker", text(header, R.id.profile_name));
        // The label text is the same on a friend's profile; only the edit and delete buttons
        // differ.
        assertEquals("My reviews (2)", text(row(profile, 1), R.id.label_my_reviews));
        assertEquals(View.GONE, row(profile, 1).findViewById(R.id.profileReviewsEditButton).getVisibility());
        assertEquals(View.GONE, row(profile, 1).findViewById(R.id.profileReviewsDeleteButton).getVisibility());
        // 4 items: the header, the label and the friend's 2 reviews.
        assertEquals(4, ((RecyclerView) profile.findViewById(R.id.profile_reviews_recyclerview)).getAdapter().getItemCount());
        header.findViewById(R.id.amount_of_friends).performClick();
        // On a friend's profile the friends count starts nothing.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void withoutReviewsSaysSo() throws Exception {
        // The test relies on the review at index 4 being user-sam's only one, so removing it
        // leaves the profile empty.
        AppHost.backend(seed -> seed.getAsJsonArray("reviews").remove(4));
        Activity main = myProfile();
        assertEquals(main.getString(R.string.no_reviews), noResults(main));
        assertEquals("My reviews (0)", text(row(main, 1), R.id.label_my_reviews));
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsIt() throws Exception {
        Activity main = startSignedIn();
        // Stopped before the drawer pick, so the profile's first load fails.
        backend.stop();
        pickDrawerItem(main, R.id.profile);
        assertEquals(main.getString(R.string.error_loading_profile), noResults(main));
        AppHost.backend();
        main.findViewById(R.id.noResultsButton).performClick();
        assertEquals("My reviews (1)", text(row(main, 1), R.id.label_my_reviews));
        // Waits for a review row, so the panel is checked only after the retry's list is shown.
        row(main, 2);
        assertEquals(View.GONE, main.findViewById(R.id.profileNoResults).getVisibility());
    }

    /** Sam with 12 reviews: a first page of 10 and a second of 2. */
    private static Server twelveReviews() throws Exception {
        return AppHost.backend(seed -> {
            // i runs from 10 to 20, which adds 11 copies of review 4 to the original for 12 in
            // all; the two-digit i keeps each uuid and creation value distinct.
            for (int i = 10; i < 21; i++) {
                JsonObject copy = seed.getAsJsonArray("reviews").get(4).getAsJsonObject().deepCopy();
                copy.addProperty("uuid", "review-" + i);
                copy.addProperty("creation_date", "2026-11-" + i + "T10:00:00Z");
                seed.getAsJsonArray("reviews").add(copy);
            }
        });
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        twelveReviews();
        Activity main = myProfile();
        RecyclerView list = main.findViewById(R.id.profile_reviews_recyclerview);
        assertEquals("My reviews (12)", text(row(main, 1), R.id.label_my_reviews));
        // The 2 fixed rows plus the first page of 10.
        assertEquals(2 + 10, list.getAdapter().getItemCount());
        // The pause lets the list finish its layout, so the scroll below can reach the end and
        // request the next page.
        AppHost.settle(200);
        // Scrolling far past the end brings the last row into view, which loads the second page of
        // 2.
        list.scrollBy(0, 100000);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2 + 12, 5000);
    }

    @Test
    public void aFailedNextPageKeepsTheReviewsAndOffersARetry() throws Exception {
        Server server = twelveReviews();
        Activity main = myProfile();
        RecyclerView list = main.findViewById(R.id.profile_reviews_recyclerview);
        assertEquals("My reviews (12)", text(row(main, 1), R.id.label_my_reviews));
        AppHost.settle(200);
        // Stopping the returned server makes only the next-page request fail.
        server.stop();
        list.scrollBy(0, 100000);
        AppHost.waitFor(() -> main.findViewById(R.id.snackbar_text) != null, 5000);
        assertEquals(main.getString(R.string.error_loading_reviews),
                ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        // The 10 reviews already shown stay, so the no-results panel stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.profileNoResults).getVisibility());
        assertEquals(2 + 10, list.getAdapter().getItemCount());
        // Restarted with the same twelve-review seed, so the retry has a second page to load.
        twelveReviews();
        main.findViewById(R.id.snackbar_action).performClick();
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2 + 12, 5000);
    }

    /** Back from another screen, the recreated list shows the reviews again, with one observer of the end-of-list flag. */
    @Test
    public void backFromAnotherScreenTheReviewsAreShownAgain() throws Exception {
        Activity main = myProfile();
        // Waits for a review before leaving, so the recreation below starts from a loaded list.
        row(main, 2);
        visitSettingsAndComeBack(main);
        assertEquals("My reviews (1)", text(row(main, 1), R.id.label_my_reviews));
        row(main, 2);
        android.support.v4.app.Fragment profile = ((android.support.v4.app.FragmentActivity) main)
                .getSupportFragmentManager().findFragmentById(R.id.content_frame);
        android.arch.lifecycle.LiveData<Boolean> endReached = android.arch.lifecycle.ViewModelProviders.of(profile)
                .get(ProfileViewModel.class).getEndReached();
        // The LiveData's private mObservers field is read by reflection to count observers; if
        // that field is renamed, getDeclaredField throws and the test fails.
        java.lang.reflect.Field observers = android.arch.lifecycle.LiveData.class.getDeclaredField("mObservers");
        observers.setAccessible(true);
        // A count of 1 means the recreated view replaced the old observer rather than adding
        // another one.
        assertEquals(1, ((android.arch.core.internal.SafeIterableMap<?, ?>) observers.get(endReached)).size());
    }
}
