/*
 * Tests where SplashActivity sends the user when launched from the launcher: the intro without a
 * session, the main screen when signed in or marked anonymous, a blocking dialog when the
 * backend's minVersion is above the app's, and the main screen offline if a session is stored.
 * start follows the splash to its next screen; dialogOf instead waits for a dialog and asserts no
 * screen was started.
 */
package nl.selsaren.gohere.ui.splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.radr.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.ui.common.MainActivity;
import nl.selsaren.gohere.ui.intro.IntroActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher routes by the backend's version check and the stored session. */
public class StartJobTest extends AppTest {

    /**
     * The same intent a launcher icon sends, so the splash takes its normal start path.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    private Activity start() {
        // Follows the splash to whatever activity it starts, waiting up to 5000 ms.
        return AppHost.follow(AppHost.launch(SplashActivity.class, LAUNCHER).get(), 5000);
    }

    /** Waits for the dialog the splash shows instead of a next screen. */
    static AlertDialog dialogOf(Activity splash) {
        // A dialog is only accepted once it is showing.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog cannot be dismissed, and with no next screen started the user has no way past
        // it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(shadowOf(splash).getNextStartedActivity());
        return dialog;
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void withoutSignInOpensTheIntro() {
        assertEquals(IntroActivity.class, start().getClass());
    }

    @Test
    public void signedInOpensTheMainScreen() {
        signIn();
        assertEquals(MainActivity.class, start().getClass());
    }

    @Test
    public void aGuestWhoSawTheIntroGoesToTheMainScreen() {
        // Only the anonymous flag is stored, with no sign-in, and that is enough to skip the
        // intro.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_anonymous", true).commit();
        assertEquals(MainActivity.class, start().getClass());
    }

    /** Sam signed in before; the backend now reports this version unsupported: the store is the only way on. */
    @Test
    public void anUnsupportedVersionShowsTheOutdatedDialogThatOpensTheStore() {
        // Signed in and through the app once so a session is stored before the version is raised.
        startSignedIn();
        // A minimum version of 2 is above the app's, so the version check reports it unsupported.
        backend.minVersion = 2;
        Activity splash = AppHost.launch(SplashActivity.class, LAUNCHER).get();
        AlertDialog dialog = dialogOf(splash);
        assertEquals(splash.getString(R.string.app_outdated_text), message(dialog));
        // The positive button starts the store page and closes the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(100);
        // The store link carries the app's package id.
        assertEquals("market://details?id=com.radr.app", shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
    }

    /** A first sign-in that the backend refuses for the app's version (426) asks for an update. */
    @Test
    public void aRefusedVersionAtLoginShowsTheUpdateRequiredDialog() {
        // Only signIn here, unlike the test above, and the expected message is literal text rather
        // than a resource string.
        signIn();
        backend.minVersion = 2;
        AlertDialog dialog = dialogOf(AppHost.launch(SplashActivity.class, LAUNCHER).get());
        assertEquals("Please update the app to continue.", message(dialog));
    }

    /** Backend unreachable: a stored user and token still open the main screen. */
    @Test
    public void offlineWithAStoredUserOpensTheMainScreen() {
        startSignedIn();
        // With no backend the version check cannot run, and the stored session alone decides.
        backend.stop();
        assertEquals(MainActivity.class, start().getClass());
    }
}
