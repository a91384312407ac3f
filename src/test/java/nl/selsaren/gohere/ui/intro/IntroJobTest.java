/*
 * Drives the onboarding intro from the launcher through the splash screen. Three info pages lead
 * to a login page, and pages 4 and 5 exist only while logged in. It covers Facebook login and
 * logout, continuing as a guest, skipping the intro for a stored user, and the first tip. tap()
 * always works on the page the pager currently shows and settles afterwards. next() turns the next
 * started activity into a class, which keeps the assertions short. Helpers are package-private so
 * other intro tests can reuse them.
 */
package nl.selsaren.gohere.ui.intro;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.facebook.AccessToken;
import com.radr.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Date;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.ui.common.MainActivity;
import nl.selsaren.gohere.ui.deeplink.DeepLinkActivity;
import nl.selsaren.gohere.ui.places.PlaceSearchActivity;
import nl.selsaren.gohere.ui.splash.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The onboarding intro, its Facebook login, guest mode, the skip and the first tip. */
public class IntroJobTest extends AppTest {

    /** The intro, as the launcher opens it for a first-time user. */
    static IntroActivity openIntro() {
        // The launcher intent goes to the splash screen. follow waits up to 3000 ms for what it
        // starts, and the cast fails if that is not the intro.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return (IntroActivity) AppHost.follow(AppHost.launch(SplashActivity.class, launcher).get(), 3000);
    }

    static View page(IntroActivity intro, int position) {
        // Each page is a fragment from the pager adapter. Its view is where the page's buttons are
        // found.
        return ((IntroPagerAdapter) intro.pager.getAdapter()).getItem(position).getView();
    }

    /** Taps the view on the page shown. */
    static void tap(IntroActivity intro, int viewId) {
        page(intro, intro.pager.getCurrentItem()).findViewById(viewId).performClick();
        AppHost.settle(100);
    }

    /** Info pages through to the login page, then Facebook login, which moves on to page 4. */
    static void logIn(IntroActivity intro) {
        // Three Next taps go from page 0 to page 3, the login page.
        for (int i = 0; i < 3; i++) {
            tap(intro, R.id.intro_button_next);
        }
        tap(intro, R.id.introFacebookLoginButton);
        // A successful login moves the pager on by itself. The wait polls for that instead of
        // tapping Next.
        AppHost.waitFor(() -> intro.pager.getCurrentItem() == 4, 5000);
    }

    static Class<?> next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, Void.class for an intent without a component, and
        // otherwise the class named by the component.
        return next == null ? null : next.getComponent() == null ? Void.class : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turning the checked exception into an AssertionError fails the test without a throws
            // clause on every caller.
            throw new AssertionError(e);
        }
    }

    @Test
    public void infoPagesLeadToTheLoginWhileLaterPagesStayLocked() {
        IntroActivity intro = openIntro();
        // The analytics log must hold a screen entry for the landing page, written when the intro
        // opened.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("screen: OnboardingLanding ")));
        for (int i = 0; i < 3; i++) {
            tap(intro, R.id.intro_button_next);
        }
        assertEquals(3, intro.pager.getCurrentItem());
        // Before login the adapter holds only 4 pages, so page 3 is the last that can be reached.
        // Back then moves one page, from 3 to 2.
        assertEquals(4, intro.pager.getAdapter().getCount());
        intro.onBackPressed();
        assertEquals(2, intro.pager.getCurrentItem());
    }

    /** Login saves Sam, unlocks page 4, and Next on the last page opens the main screen. */
    @Test
    public void facebookLoginSavesTheUserAndTheLastPageOpensTheMainScreen() {
        IntroActivity intro = openIntro();
        logIn(intro);
        AppHost.settle(300);
        assertEquals(4, intro.pager.getCurrentItem());
        assertEquals("Sam de Vries", intro.accountController.get().getCurrentUser().getName());
        assertTrue(intro.accountController.get().isLoggedIn());
        // The login page's loading indicator must be hidden once login has finished.
        assertEquals(View.GONE, page(intro, 3).findViewById(R.id.introLoginLoadingIndicator).getVisibility());
        tap(intro, R.id.intro_button_next);
        assertEquals(5, intro.pager.getCurrentItem());
        // Next on the last page, page 5, starts the main screen and finishes the intro.
        tap(intro, R.id.intro_button_next);
        assertEquals(MainActivity.class, next(intro));
        assertTrue(intro.isFinishing());
    }

    /** Logging out of Facebook on the intro logs the app out and locks pages 4 and 5 again. */
    @Test
    public void aFacebookLogoutOnTheIntroLocksTheLaterPagesAgain() {
        IntroActivity intro = openIntro();
        logIn(intro);
        intro.onBackPressed();
        tap(intro, R.id.introFacebookLoginButton); // now "Log out"
        // After logout the adapter drops back to 4 pages and the pager stays on the login page.
        AppHost.waitFor(() -> intro.pager.getAdapter().getCount() == 4, 5000);
        assertNull(intro.accountController.get().getCurrentUser());
        assertEquals(3, intro.pager.getCurrentItem());
    }

    /** Cancel keeps the user on the intro; OK makes a guest and opens the main screen. */
    @Test
    public void continueWithoutFacebookAsksThenOpensTheMainScreenAsAGuest() {
        IntroActivity intro = openIntro();
        for (int i = 0; i < 3; i++) {
            tap(intro, R.id.intro_button_next);
        }
        tap(intro, R.id.continueWithoutFacebook);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle(100);
        assertNull(next(intro));
        tap(intro, R.id.continueWithoutFacebook);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(100);
        assertEquals(MainActivity.class, next(intro));
        assertNull(intro.accountController.get().getCurrentUser());
        // OK leaves no current user and stores the is_anonymous flag that marks the guest.
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(intro).getBoolean("is_anonymous", false));
    }

    /** A deep link with an expired Facebook token sends a stored user to the intro, which skips to the main screen. */
    @Test
    public void aLoggedInUserSentToTheIntroSkipsIt() {
        startSignedIn();
        // The token's expiry is one second in the past, so the stored user reaches the intro
        // through the deep link.
        AccessToken.setCurrentAccessToken(new AccessToken(AccessToken.LOCAL_TOKEN, Collections.singleton("email"),
                new Date(System.currentTimeMillis() - 1000), new Date(0)));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/share/place/write/"));
        // follow chains through the started activities for up to 3000 ms. The last one must be the
        // main screen, which shows the intro skipped itself.
        Activity last = AppHost.follow(AppHost.launch(DeepLinkActivity.class, link).get(), 3000);
        assertEquals(MainActivity.class, last.getClass());
    }

    /** The first tip opens the place search for a result; a posted review opens the main screen, a cancel stays. */
    @Test
    public void aFirstTipWrittenFromTheIntroOpensTheMainScreen() {
        IntroActivity intro = openIntro();
        logIn(intro);
        tap(intro, R.id.intro_button_next);
        tap(intro, R.id.write_review_button);
        // The place search is started for a result with this request code. The same code is used
        // again when the review result is sent back to the search.
        assertEquals(2811, shadowOf(intro).getNextStartedActivityForResult().requestCode);
        Intent search = shadowOf(intro).getNextStartedActivity();
        assertEquals(PlaceSearchActivity.class, classOf(search));
        // A cancelled search result starts nothing, so the intro stays open.
        shadowOf(intro).receiveResult(search, Activity.RESULT_CANCELED, null);
        assertNull(next(intro));

        // The review screen reports "posted" (10) to the search, which passes it on and closes.
        PlaceSearchActivity picker = AppHost.launch(PlaceSearchActivity.class, search).get();
        // The review screen's result is delivered to the search under the request code checked
        // above, and the search then finishes.
        shadowOf(picker).callOnActivityResult(2811, 10, null);
        assertTrue(picker.isFinishing());
        // The search's own result code is handed to the intro, which then starts the main screen.
        shadowOf(intro).receiveResult(search, shadowOf(picker).getResultCode(), null);
        assertEquals(MainActivity.class, next(intro));
    }
}
