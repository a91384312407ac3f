/*
 * Starts the app signed in as Sam and reads back what analytics received. Mixpanel's identity is
 * read from the SDK instance. Firebase events are read from Robolectric's log under the
 * FirebaseAnalytics tag, so these checks depend on those messages being logged.
 */
package nl.selsaren.gohere.analytics;

import android.content.Intent;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.ui.splash.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the login and the main screen report to Mixpanel and Firebase. */
public class AnalyticsTrackerTest extends AppTest {

    @Test
    public void aSignedInStartIdentifiesTheUserAndReportsFriendCountAndScreen() {
        signIn();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The start is followed to the main screen, so the login and the first screen report have
        // both happened before the checks.
        AppHost.follow(AppHost.launch(SplashActivity.class, launcher).get(), 5000);

        // getInstance keeps one instance per token, so this is the instance the app used if the
        // app uses this token.
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(RuntimeEnvironment.getApplication(), "YOUR_MIXPANEL_TOKEN");
        assertEquals("user-sam", mixpanel.getDistinctId());
        assertEquals("user-sam", mixpanel.getPeople().getDistinctId());
        List<String> firebase = ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(l -> l.msg).collect(Collectors.toList());
        // The count of 3 is the number of friends Sam has in the seed.
        assertTrue(firebase.toString(), firebase.contains("user property: Friend count = 3"));
        assertTrue(firebase.toString(), firebase.contains("screen: Activity (MainActivity)"));
        // No user property may start with name, so the user's name must not be sent.
        assertFalse(firebase.toString(), firebase.stream().anyMatch(m -> m.startsWith("user property: name")));
    }
}
