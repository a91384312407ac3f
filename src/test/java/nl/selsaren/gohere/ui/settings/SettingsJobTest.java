/*
 * Covers the settings screen reached from the drawer: the notifications switch persisting in
 * default shared preferences, the feedback mail chooser, and logging out. logOut checks that the
 * app restarts MainActivity in a fresh task and follows it, and both logout tests then confirm the
 * restarted app behaves as signed out, even when the backend is down.
 */
package nl.selsaren.gohere.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.radr.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.ui.common.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the notifications switch, feedback mail, version, and logging out. */
public class SettingsJobTest extends AppTest {

    /**
     * Checking the title confirms the drawer pick really reached the settings screen.
     */
    private static Activity settings() {
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.settings);
        assertEquals("Settings", main.getTitle().toString());
        return main;
    }

    @Test
    public void theNotificationsSwitchIsRemembered() {
        Activity main = settings();
        Switch notifications = main.findViewById(R.id.settings_notifications_switch);
        // Notifications start enabled when nothing is stored.
        assertTrue(notifications.isChecked());
        notifications.performClick();
        // Read with a default of true, so false proves the click actually wrote the preference.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("notifications", true));

        // Leaving and returning rebuilds the switch, so its state must come from the stored
        // preference, not the old view.
        pickDrawerItem(main, R.id.news_feed);
        pickDrawerItem(main, R.id.settings);
        assertFalse(((Switch) main.findViewById(R.id.settings_notifications_switch)).isChecked());
    }

    @Test
    public void feedbackIsMailedWithTheVersion() {
        Activity main = settings();
        assertEquals("1.1.0-release", ((TextView) main.findViewById(R.id.settings_version_value)).getText().toString());
        main.findViewById(R.id.settings_send_feedback).performClick();
        // Feedback is sent through a chooser; the mail intent is the one it wraps.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("feedback@example.com", mail.getData().getSchemeSpecificPart());
        // Only the prefix is fixed; the subject may carry more after it.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("GoHere feedback "));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("1.1.0-release"));
    }

    /** Taps the Facebook button to log out, and follows the app's restart. */
    private static Activity logOut(Activity main) {
        main.findViewById(R.id.settings_facebook_button).performClick();
        // Waits up to 5000 ms, and peeking leaves the intent for the checks that follow.
        AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        Intent restart = shadowOf(main).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Compared for equality, so the restart must set exactly these two flags, clearing the old
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // Follows the restart to the new MainActivity within 1000 ms.
        return AppHost.follow(main, 1000);
    }

    @Test
    public void loggingOutRestartsTheAppSignedOut() {
        Activity restarted = logOut(settings());
        // A hidden username in the drawer header marks the signed-out state.
        assertEquals(View.GONE, restarted.findViewById(R.id.drawer_header_username).getVisibility());
        pickDrawerItem(restarted, R.id.favourites);
        // Favourites opens a dialog for a signed-out user instead of switching screens, so the
        // title stays on the news feed.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(restarted.getString(R.string.window_title_news_feed), restarted.getTitle().toString());
    }

    @Test
    public void aFailedLogoutStillRestartsSignedOut() throws Exception {
        Activity main = settings();
        // With the backend stopped the logout request fails, yet the app must restart exactly as
        // after a successful logout.
        backend.stop();
        Activity restarted = logOut(main);
        assertEquals(View.GONE, restarted.findViewById(R.id.drawer_header_username).getVisibility());
        pickDrawerItem(restarted, R.id.favourites);
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
