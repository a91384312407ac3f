/*
 * Opens the friends list from the drawer and checks its rows, the profile each row opens, the
 * add-friends action, and the empty and error states. It also checks paging when the list is
 * scrolled to its end. names() waits for the list to show rows and then reads the name of every
 * row laid out. Other tests in the package use it too. Tests that need other data restart the
 * backend with a changed seed before signing in. The error test stops the backend between sign-in
 * and opening the list.
 */
package nl.selsaren.gohere.ui.friends;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.radr.app.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.ui.common.ModalActivity;
import nl.selsaren.gohere.ui.invite.InviteFriendsFragment;
import nl.selsaren.gohere.ui.profile.ProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** My friends, from the drawer: rows that open profiles, add friends, empty and error states. */
public class FriendsJobTest extends AppTest {

    /** The names in the list once it shows rows. */
    static List<String> names(Activity screen) {
        // The list is found once. The lambda below polls that same view until the first load has
        // added rows.
        RecyclerView list = screen.findViewById(R.id.friendsListRecyclerView);
        AppHost.waitFor(() -> list.getChildCount() > 0, 5000);
        List<String> names = new ArrayList<>();
        // Only child views that are laid out are read. Friends beyond the visible rows do not
        // appear in the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.friend_name)).getText().toString());
        }
        return names;
    }

    /**
     * Waits until the no-results panel is visible, then returns its description text.
     */
    private static String noResults(Activity main) {
        AppHost.waitFor(() -> main.findViewById(R.id.friendsListNoResults).getVisibility() == View.VISIBLE, 5000);
        return ((TextView) main.findViewById(R.id.noResultsDescription)).getText().toString();
    }

    @Test
    public void drawerListsMyFriendsAndOpensTheirProfile() {
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.friends);
        // The expected order is the order in which the list shows the seeded friends.
        assertEquals("[Anna Bakker, Bram Jansen, Carla Smit]", names(main).toString());
        assertEquals("Friends", main.getTitle().toString());
        ((RecyclerView) main.findViewById(R.id.friendsListRecyclerView)).getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // The profile receives the friend as a User parcelable, and its uuid must match the first
        // row.
        assertEquals("user-anna", ((User) next.getParcelableExtra(ProfileActivity.EXTRA_USER)).getUuid());
    }

    @Test
    public void addFriendsOpensTheInviteScreen() {
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.friends);
        ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.add_friends, 0);
        // follow waits up to 1000 ms for the activity the main screen started and returns it.
        Activity modal = AppHost.follow(main, 1000);
        assertEquals(ModalActivity.class, modal.getClass());
        assertEquals("Invite friends", modal.getTitle().toString());
        assertNotNull(((ModalActivity) modal).getSupportFragmentManager()
                .findFragmentByTag(InviteFriendsFragment.class.getName()));
    }

    @Test
    public void withoutFriendsSaysSoWithoutRetry() throws Exception {
        // The first user of the seed gets an empty friends array, so the list has nothing to show.
        AppHost.backend(seed -> seed.getAsJsonArray("users").get(0).getAsJsonObject().add("friends", new JsonArray()));
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.friends);
        assertEquals(main.getString(R.string.no_friends), noResults(main));
        assertEquals(View.GONE, main.findViewById(R.id.noResultsButton).getVisibility());
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsThem() throws Exception {
        Activity main = startSignedIn();
        backend.stop();
        pickDrawerItem(main, R.id.friends);
        assertEquals(main.getString(R.string.error_loading_friends), noResults(main));
        AppHost.backend();
        main.findViewById(R.id.noResultsButton).performClick();
        // names() waits for rows, so this also proves the retry loaded the list again.
        assertEquals(3, names(main).size());
        assertEquals(View.GONE, main.findViewById(R.id.friendsListNoResults).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsMoreFriends() throws Exception {
        // Nine copies of the fifth seeded user are made. Each gets its own uuid, name and facebook
        // id and is added to the first user's friends. That gives 3 + 9 = 12 friends: the first
        // page holds 10 and scrolling loads the last 2.
        AppHost.backend(seed -> {
            JsonArray users = seed.getAsJsonArray("users");
            for (int i = 0; i < 9; i++) {
                // deepCopy keeps the original user unchanged while each copy gets its own fields.
                JsonObject friend = users.get(4).getAsJsonObject().deepCopy();
                friend.addProperty("uuid", "user-" + i);
                friend.addProperty("name", "Zoe " + i);
                friend.addProperty("facebook_id", "fb-" + i);
                users.add(friend);
                users.get(0).getAsJsonObject().getAsJsonArray("friends").add("user-" + i);
            }
        });
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.friends);
        RecyclerView list = main.findViewById(R.id.friendsListRecyclerView);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10, 5000);
        // settle lets the first page lay out, so the scroll below reaches a real end of the list.
        AppHost.settle(200);
        // The large distance reaches the end whatever the row heights are.
        list.scrollBy(0, 100000);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 12, 5000);
    }

    /** Back from another screen, the recreated list shows the friends again. */
    @Test
    public void backFromAnotherScreenTheFriendsAreShownAgain() {
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.friends);
        // Waits for the first load before leaving the screen, so the check after coming back is
        // about the recreated list.
        names(main);
        visitSettingsAndComeBack(main);
        assertEquals("[Anna Bakker, Bram Jansen, Carla Smit]", names(main).toString());
    }
}
