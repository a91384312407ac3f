/*
 * Makes the backend forget the app's session by restarting it after a signed-in start, then
 * triggers a backend call from the drawer. With a Facebook token, even an expired one, the app
 * logs in again, gets a fresh token and retries the call. With no token, it clears the user and
 * starts the intro in a new, cleared task.
 */
package nl.selsaren.gohere.controllers;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.facebook.AccessToken;
import com.radr.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.GoHereResources;
import nl.selsaren.gohere.ui.common.MainActivity;
import nl.selsaren.gohere.ui.intro.IntroActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend forgets the app's session (it restarts; the app's cookie now gets 401) and the
 * app recovers through FacebookRetryController: a new login and a retry, or a logout to the intro.
 */
public class SessionRetryTest extends AppTest {

    @Test
    public void anExpiredSessionAndTokenAreRenewedAndTheCallRetried() throws Exception {
        Activity main = startSignedIn();
        // A fresh Server from the seed knows no session, so the app's cookie is rejected.
        backend = AppHost.backend();
        // The token expired a second ago and was last refreshed at the epoch, so the retry path
        // has to renew it.
        AccessToken.setCurrentAccessToken(new AccessToken(AccessToken.LOCAL_TOKEN, Collections.singleton("email"),
                new Date(System.currentTimeMillis() - 1000), new Date(0)));
        pickDrawerItem(main, R.id.friends);
        RecyclerView friends = main.findViewById(GoHereResources.Id.friendsListRecyclerView);
        // Three friends means the retried call succeeded; the adapter may still be null before the
        // first load.
        AppHost.waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getItemCount() == 3, 5000);
        assertFalse(AccessToken.getCurrentAccessToken().isExpired());
        assertEquals(MainActivity.class, main.getClass());
        // Nothing was started, so the retry did not log the user out.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anExpiredSessionWithoutFacebookTokenLogsOutToTheIntro() throws Exception {
        Activity main = startSignedIn();
        backend = AppHost.backend();
        // With no token at all, the app has nothing to log in with.
        AccessToken.setCurrentAccessToken(null);
        // Switching to settings and back to the news feed makes the app call the backend again.
        pickDrawerItem(main, R.id.settings);
        pickDrawerItem(main, R.id.news_feed);
        Intent[] intro = new Intent[1];
        // The intro is started from the application context, so it is read from the application's
        // shadow rather than the activity's.
        AppHost.waitFor(() -> (intro[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        assertEquals(IntroActivity.class.getName(), intro[0].getComponent().getClassName());
        // The intent carries exactly these two flags: the intro starts in a new task that clears
        // the old one, so back cannot return to the main screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intro[0].getFlags());
        // The account controller holds no user after the logout.
        assertNull(((MainActivity) main).accountController.get().getCurrentUser());
    }
}
