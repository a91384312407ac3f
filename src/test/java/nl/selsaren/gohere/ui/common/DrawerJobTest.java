/*
 * Drives the navigation drawer of the main screen and checks which fragment fills the content
 * frame and what title the screen shows. Content changes are added to the back stack, so Back
 * walks through them in reverse and checks the drawer item again. For a guest, a gated item leaves
 * the feed in place and shows a login dialog. Once the login through that dialog completes, the
 * same item replaces the content.
 */
package nl.selsaren.gohere.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.radr.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.controllers.UserController;
import nl.selsaren.gohere.ui.favourites.FavouritesFragment;
import nl.selsaren.gohere.ui.friends.FriendsListFragment;
import nl.selsaren.gohere.ui.homefeed.NewsFeedFragment;
import nl.selsaren.gohere.ui.search.SearchFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The drawer switches the main screen's content; gated items ask a guest to log in first. */
public class DrawerJobTest extends AppTest {

    /**
     * Package-private so other tests in this package can read the current content. It returns null
     * when nothing fills the frame.
     */
    static Fragment content(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * The username and other header views live in the navigation view's first header, not in the
     * activity's own layout.
     */
    private static View header(Activity main, int id) {
        return ((NavigationView) main.findViewById(R.id.main_navigation_view)).getHeaderView(0).findViewById(id);
    }

    @Test
    public void itemsReplaceTheContentAndBackRestoresIt() {
        Activity main = startSignedIn();
        assertEquals("Sam de Vries", ((TextView) header(main, R.id.drawer_header_username)).getText().toString());
        Fragment feed = content(main);
        // Picking the item that is already shown must keep the same fragment instance, not a fresh
        // copy.
        pickDrawerItem(main, R.id.news_feed);
        assertSame(feed, content(main));

        pickDrawerItem(main, R.id.search);
        assertTrue(content(main) instanceof SearchFragment);
        pickDrawerItem(main, R.id.friends);
        assertTrue(content(main) instanceof FriendsListFragment);
        assertEquals("Friends", main.getTitle().toString());

        // Each Back press pops one content change. settle lets the fragment transaction and the
        // title update run before the checks. Two presses go from Friends to Search and then back
        // to the feed.
        main.onBackPressed();
        AppHost.settle(200);
        assertTrue(content(main) instanceof SearchFragment);
        assertEquals("Search", main.getTitle().toString());
        main.onBackPressed();
        AppHost.settle(200);
        assertTrue(content(main) instanceof NewsFeedFragment);
        assertEquals("News feed", main.getTitle().toString());
        NavigationView items = main.findViewById(R.id.main_navigation_view);
        assertTrue(items.getMenu().findItem(R.id.news_feed).isChecked());
    }

    @Test
    public void guestLogsInThroughTheDialogOfAGatedItem() {
        Activity main = startAsGuest();
        assertEquals(View.GONE, header(main, R.id.drawer_header_username).getVisibility());
        // A guest picking a gated item stays on the news feed. Only the dialog fetched below
        // appears.
        pickDrawerItem(main, R.id.favourites);
        assertTrue(content(main) instanceof NewsFeedFragment);
        assertEquals("News feed", main.getTitle().toString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialogFacebookLoginButton).performClick();
        UserController users = ((BaseActivity) main).accountController.get();
        // Login runs asynchronously. waitFor polls the controller for up to 5000 ms, and the
        // dialog must close once it reports logged in.
        AppHost.waitFor(users::isLoggedIn, 5000);
        assertFalse(dialog.isShowing());

        // After the login the same gated item opens its fragment.
        pickDrawerItem(main, R.id.favourites);
        assertTrue(content(main) instanceof FavouritesFragment);
        assertEquals("Favourites", main.getTitle().toString());
    }
}
