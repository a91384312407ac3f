/*
 * Shares the app from the drawer and checks two analytics events. One is sent when the chooser
 * opens. The other is sent when the picked app is reported back through a PendingIntent broadcast
 * to ShareSelectedReceiver. events joins every FirebaseAnalytics log line so that contains can
 * search them all at once.
 */
package nl.selsaren.gohere.receivers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.radr.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.ui.homefeed.NewsFeedFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share the app from the drawer; the chooser reports the app picked. */
public class ShareAppJobTest extends AppTest {

    private static String events() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // One message goes on each line, so a search text without a line break cannot match
            // across two events.
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void drawerShareOpensTheChooserAndReportsThePick() throws Exception {
        Activity main = startSignedIn();
        String title = main.getTitle().toString();
        pickDrawerItem(main, R.id.share);

        // The share starts a chooser rather than an app directly, and the send intent rides inside
        // it.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The share text is the app's share string filled in with the backend base URL.
        assertEquals(main.getString(R.string.generic_share_text, "http://127.0.0.1:8080/"), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(events(), events().contains("event: share Bundle[{content_type=app}]"));
        // Sharing leaves the title and the news feed fragment as they were.
        assertEquals(title, main.getTitle().toString());
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewsFeedFragment);

        // FLAG_NO_CREATE returns only a PendingIntent the app already made for this intent and
        // request code 0, or null otherwise, so this fails if the app registered none.
        PendingIntent callback = PendingIntent.getBroadcast(main, 0, new Intent(main, ShareSelectedReceiver.class), PendingIntent.FLAG_NO_CREATE);
        // Sending with a fill-in extra naming the chosen component imitates the chooser reporting
        // the pick.
        callback.send(main, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.chat", "com.chat.Share")));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last recorded broadcast is the one just sent.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals(ShareSelectedReceiver.class.getName(), broadcast.getComponent().getClassName());
        // The receiver is run directly with that broadcast.
        new ShareSelectedReceiver().onReceive(RuntimeEnvironment.getApplication(), broadcast);
        // The platform is the chosen component in its short flattened form.
        assertTrue(events(), events().contains("event: share Bundle[{platform=com.chat/.Share}]"));
    }
}
