/*
 * Drives the intro to its login page and feeds it each way a login can fail: a cancelled Facebook
 * result, a refused authorization, a stopped backend, and a backend that refuses this app version.
 * The toast cases end in assertFailed, which waits for the toast and then checks that the pager,
 * the spinner and the logged-out state are unchanged. The consent cases rebuild the backend seed
 * so that the first login is refused for lack of consent. They then act on the privacy modal that
 * the refusal opens. Every wait polls through AppHost.waitFor with a 5000 ms limit.
 */
package nl.selsaren.gohere.ui.intro;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookAuthorizationException;
import com.google.gson.JsonArray;
import com.radr.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.ui.LoginViewModel;
import nl.selsaren.gohere.ui.web.WebViewActivity;

import static nl.selsaren.gohere.ui.intro.IntroJobTest.next;
import static nl.selsaren.gohere.ui.intro.IntroJobTest.openIntro;
import static nl.selsaren.gohere.ui.intro.IntroJobTest.page;
import static nl.selsaren.gohere.ui.intro.IntroJobTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Failures on the intro's login page, and the privacy consent a new Facebook user must give. */
public class IntroLoginTest extends AppTest {

    /** The intro on its login page. */
    private static IntroActivity loginPage() {
        // Each tap on Next moves the pager one page, so three taps take it from page 0 to page 3.
        // That is the index assertFailed and the version test expect.
        IntroActivity intro = openIntro();
        for (int i = 0; i < 3; i++) {
            tap(intro, R.id.intro_button_next);
        }
        return intro;
    }

    /** After a failed login the user stays on the login page, the spinner hidden, with this toast. */
    private static void assertFailed(IntroActivity intro, String toast) {
        // The failure arrives asynchronously, so the test waits for a toast to exist before
        // reading its text; reading it sooner could give null.
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Page 3 is the login page that loginPage reached, so this shows the failure did not
        // advance the intro.
        assertEquals(3, intro.pager.getCurrentItem());
        assertEquals(View.GONE, page(intro, 3).findViewById(R.id.introLoginLoadingIndicator).getVisibility());
        assertFalse(intro.accountController.get().isLoggedIn());
    }

    @Test
    public void aCancelledFacebookLoginSaysSo() {
        IntroActivity intro = loginPage();
        // Sends the cancelled result straight to the activity with request code 64206 and null
        // data, so no Facebook screen is ever opened.
        shadowOf(intro).callOnActivityResult(64206, Activity.RESULT_CANCELED, null);
        assertFailed(intro, intro.getString(R.string.facebook_login_cancelled));
    }

    @Test
    public void aRefusedFacebookAuthorizationSaysLoginFailed() {
        IntroActivity intro = loginPage();
        // Takes the login fragment from the pager adapter and calls onError on the LoginViewModel
        // scoped to it. This skips the SDK, so only the app's handling of the exception is tested.
        Fragment login = ((IntroPagerAdapter) intro.pager.getAdapter()).getItem(3);
        ViewModelProviders.of(login).get(LoginViewModel.class).onError(new FacebookAuthorizationException("denied"));
        assertFailed(intro, intro.getString(R.string.facebook_login_failed));
    }

    @Test
    public void anUnreachableBackendShowsTheError() {
        IntroActivity intro = loginPage();
        // With the backend stopped before the tap, the login request cannot connect, and the toast
        // must carry the backend host address.
        backend.stop();
        tap(intro, R.id.introFacebookLoginButton);
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        // Passing the toast's own text back means assertFailed checks only the page, the spinner
        // and the login state here.
        assertFailed(intro, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedAppVersionAsksForAnUpdate() {
        IntroActivity intro = loginPage();
        // A minVersion of 2 makes the backend refuse the app. The app answers with a dialog
        // instead of a toast, which the next lines check.
        backend.minVersion = 2;
        tap(intro, R.id.introFacebookLoginButton);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please update the app to continue.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(3, intro.pager.getCurrentItem());
    }

    /** A Facebook user the backend doesn't know yet, who never consented. */
    private IntroActivity newUserTriesToLogIn() throws Exception {
        // Swaps in a backend whose first seeded user has a facebook_id and whose consents array is
        // empty. The login then finds no consent and the app shows the privacy modal.
        backend = AppHost.backend(seed -> {
            seed.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("facebook_id", "fb-sam");
            seed.add("consents", new JsonArray());
        });
        IntroActivity intro = loginPage();
        tap(intro, R.id.introFacebookLoginButton);
        // Waits until a dialog is both created and showing, because callers click its buttons
        // straight away.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return intro;
    }

    /** Read opens the policy; Agree records the consent, closes the modal, and the next login makes the account. */
    @Test
    public void withoutConsentThePrivacyModalRecordsItAndTheNextLoginSucceeds() throws Exception {
        IntroActivity intro = newUserTriesToLogIn();
        AlertDialog modal = (AlertDialog) ShadowDialog.getLatestDialog();
        modal.findViewById(R.id.privacyModalButtonRead).performClick();
        // Read must start WebViewActivity and leave the same modal instance in place, since Agree
        // is clicked on it next.
        assertEquals(WebViewActivity.class, next(intro));
        modal.findViewById(R.id.privacyModalButtonAgree).performClick();
        AppHost.waitFor(() -> !modal.isShowing(), 5000);

        tap(intro, R.id.introFacebookLoginButton); // "Log out" of the Facebook session the refused login left
        // This second tap logs in again now that the consent is recorded; page 4 is the first page
        // after a successful login.
        tap(intro, R.id.introFacebookLoginButton);
        AppHost.waitFor(() -> intro.pager.getCurrentItem() == 4, 5000);
        assertEquals("Facebook user 6", intro.accountController.get().getCurrentUser().getName());
    }

    /** When the consent can't be sent the modal stays open. */
    @Test
    public void aConsentThatCannotBeSentKeepsTheModalOpen() throws Exception {
        IntroActivity intro = newUserTriesToLogIn();
        AlertDialog modal = (AlertDialog) ShadowDialog.getLatestDialog();
        // Stopping the backend only after the modal shows makes just the consent request fail.
        // settle(1000) gives that request time to fail before the modal and the empty current user
        // are checked.
        backend.stop();
        modal.findViewById(R.id.privacyModalButtonAgree).performClick();
        AppHost.settle(1000);
        assertTrue(modal.isShowing());
        assertNull(intro.accountController.get().getCurrentUser());
    }
}
