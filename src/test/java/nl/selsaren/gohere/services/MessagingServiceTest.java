/*
 * Checks that a push message given to MessagingService becomes a notification only when no screen
 * of the app is open and the notifications preference has not been switched off. Every test calls
 * push, which starts the service once with a messaging-event intent and then returns the shadow
 * notification manager. Each assertion therefore sees only what that one start posted. The first
 * test also fires the notification's content intent and launches the screen it asks for after
 * signing in, so it covers the whole path from message to main screen.
 */
package nl.selsaren.gohere.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.ui.common.MainActivity;
import nl.selsaren.gohere.ui.intro.IntroActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message becomes a notification that opens the app, only while it is in the background. */
public class MessagingServiceTest extends AppTest {

    /**
     * The Robolectric application. The notification manager and the queue of started activities
     * are both read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a push message as Firebase does: a start of the service with the message's data as extras. */
    private ShadowNotificationManager push(String text) {
        // The sender extra is always set. The body is set only for a non-null text, so push(null)
        // sends a message with no body.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender");
        if (text != null) {
            message.putExtra("default", text);
        }
        // create followed by startCommand runs the service's start path synchronously, so the
        // notification already exists when the next line reads the manager.
        Robolectric.buildService(MessagingService.class, message).create().startCommand(0, 1);
        // An empty manager, where size() is 0, means the service chose to post nothing.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aMessageInTheBackgroundShowsANotificationThatOpensTheMainScreen() throws Exception {
        Notification shown = push("Anna tipped Cafe de Brug").getNotification(0);
        assertEquals("#Go Here", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Anna tipped Cafe de Brug", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // Sending the PendingIntent makes Robolectric record the activity start on the
        // application, where getNextStartedActivity finds it.
        shown.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The user signs in first so the launched main screen stays open rather than finishing.
        // The assertion below relies on that.
        signIn();
        assertFalse(AppHost.launch(MainActivity.class, open).get().isFinishing());
    }

    @Test
    public void nothingIsShownWhileTheAppIsInTheForeground() {
        // Launching any activity puts the app in the foreground, so the push that follows must
        // post nothing.
        AppHost.launch(IntroActivity.class, new Intent());
        assertEquals(0, push("hello").size());
    }

    @Test
    public void nothingIsShownWhenNotificationsAreSwitchedOff() {
        // commit writes synchronously, so the switched-off flag is stored before the service reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications", false).commit();
        assertEquals(0, push("hello").size());
    }
}
