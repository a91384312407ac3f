/*
 * Opens the invite page from the drawer of a signed-in main screen and reads the option labels it
 * builds; which labels appear depends on the share apps the package manager resolves. Each option
 * click is checked through the intent it starts and through the analytics events read back from
 * Robolectric's log under the FirebaseAnalytics tag. installApp must run before startSignedIn so
 * the registered apps exist when the page builds its options. The second test also replays the
 * chooser's callback by hand and passes the resulting broadcast to InviteFriendsSelectedReceiver.
 */
package nl.selsaren.gohere.ui.invite;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.radr.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.receivers.InviteFriendsSelectedReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite friends from the drawer: the options this device offers, the share each starts, the report. */
public class InviteJobTest extends AppTest {

    /**
     * The invite link every share text is compared with: the Twitter and chooser texts must end
     * with it, and the Facebook text must equal it.
     */
    private static final String LINK = "http://127.0.0.1:8080/invite";

    /**
     * Reads the labels in child order, so comparing with a list string checks both which options
     * exist and their order. Every child is cast to TextView, so any other kind of child throws.
     */
    private static List<String> options(Activity main) {
        ViewGroup container = main.findViewById(R.id.inviteOptionsContainer);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            names.add(((TextView) container.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /**
     * Matches on the resolved string rather than the position, so the lookup survives new options.
     * A missing label fails with an AssertionError naming it.
     */
    private static TextView option(Activity main, int nameRes) {
        ViewGroup container = main.findViewById(R.id.inviteOptionsContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (((TextView) container.getChildAt(i)).getText().toString().equals(main.getString(nameRes))) {
                return (TextView) container.getChildAt(i);
            }
        }
        throw new AssertionError("no option " + main.getString(nameRes));
    }

    /** Analytics events logged so far (the Firebase stand-in logs them). */
    static String events() {
        // Joins every message logged under FirebaseAnalytics, one per line, so tests can search
        // with contains. The log keeps earlier events, so a match may come from any earlier point
        // in the test.
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    private static void installApp(Intent handles, String pkg) {
        // Registers a fake activity as the resolver for exactly the intent given. Its package and
        // the class name pkg + ".Share" form the component that a chooser would report.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(handles, info);
    }

    @Test
    public void drawerOffersWhatTheDeviceCanAndSharesTheLink() {
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.invite);
        assertEquals("Invite friends", main.getTitle().toString());
        // With no share apps registered, only these three options are listed, in this order.
        assertEquals("[Invite via Facebook, Invite via Messenger, Invite via Twitter]", options(main).toString());

        option(main, R.string.invite_via_twitter).performClick();
        Intent tweet = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
        assertTrue(events(), events().contains("event: invite_friends Bundle[{platform=twitter}]"));

        main.findViewById(R.id.inviteViaFacebookButton).performClick();
        // The Facebook button starts an intent that wraps the real share in EXTRA_INTENT, so the
        // inner intent is unwrapped before its text is read.
        Intent facebook = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(LINK, facebook.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void installedAppsAreOfferedAndTheChosenOneIsReported() throws Exception {
        // One handler matches the WhatsApp package, one handles plain text in general and one
        // handles rfc822. Together they add the WhatsApp, e-mail and "another way" options seen
        // below.
        installApp(new Intent(Intent.ACTION_SEND).setPackage("com.whatsapp").setType("text/plain"), "com.whatsapp");
        installApp(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.chat");
        installApp(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), "com.mail");
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.invite);
        assertEquals("[Invite via Facebook, Invite via Messenger, Invite via WhatsApp, Invite via Twitter, "
                + "Invite via e-mail, Invite another way]", options(main).toString());

        option(main, R.string.invite_via_other).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));

        // The user picks an app: the chooser fires the app's callback with the component chosen.
        PendingIntent callback = PendingIntent.getBroadcast(main, 0, new Intent(main, InviteFriendsSelectedReceiver.class), PendingIntent.FLAG_NO_CREATE);
        // FLAG_NO_CREATE returns only a PendingIntent that already exists, so this fetches the one
        // the page created for the chooser. If there were none it would return null and send would
        // throw.
        callback.send(main, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.chat", "com.chat.Share")));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last recorded broadcast must target InviteFriendsSelectedReceiver. The test then
        // calls onReceive itself to run the receiver's reporting.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals(InviteFriendsSelectedReceiver.class.getName(), broadcast.getComponent().getClassName());
        new InviteFriendsSelectedReceiver().onReceive(RuntimeEnvironment.getApplication(), broadcast);
        // The reported platform is the chosen component in its short flattened form, not only the
        // package name.
        assertTrue(events(), events().contains("event: invite_friends Bundle[{platform=com.chat/.Share}]"));
    }
}
