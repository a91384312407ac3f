/*
 * Covers WebViewActivity opened from the settings: the terms and privacy pages' titles and URLs,
 * JavaScript being enabled, the loader hidden when the page finishes, and back navigating the page
 * history before closing. One test clears the activity's static url and title fields by reflection
 * before relaunching from the saved intent, so the page must be rebuilt from the intent alone.
 */
package nl.selsaren.gohere.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.radr.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page from the settings: its title and address, the loader, back through its history. */
public class WebViewJobTest extends AppTest {

    /** Opens the settings and taps the view, following the web page it opens. */
    static Activity openFromSettings(int viewId) {
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.settings);
        main.findViewById(viewId).performClick();
        // Follows the activity the settings started, within 1000 ms, and asserts it is the web
        // screen.
        Activity web = AppHost.follow(main, 1000);
        assertEquals(WebViewActivity.class, web.getClass());
        return web;
    }

    static String title(Activity web) {
        return ((Toolbar) web.findViewById(R.id.webToolbar)).getTitle().toString();
    }

    @Test
    public void termsShowTheirTitleAndPageAndBackWalksTheHistory() {
        Activity web = openFromSettings(R.id.settings_terms_conditions);
        assertEquals("Terms and conditions", title(web));
        WebView page = web.findViewById(R.id.webWebView);
        ShadowWebView shadow = shadowOf(page);
        // Pages are served by the local test backend, so the URL is the one the activity loaded.
        assertEquals("http://127.0.0.1:8080/terms", shadow.getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());

        assertEquals(View.VISIBLE, web.findViewById(R.id.webLoader).getVisibility());
        // The loader stays visible until the WebViewClient reports the page finished; the test
        // calls that callback itself because the shadow loads nothing.
        shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.webLoader).getVisibility());

        // While the page can go back, back navigates the WebView and the activity stays; once it
        // cannot, back finishes the activity.
        shadow.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadow.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    /** A process restarted in the background loses static fields; the saved intent recreates the page. */
    @Test
    public void aRecreatedProcessShowsThePageAgain() throws Exception {
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.settings);
        main.findViewById(R.id.settings_terms_conditions).performClick();
        // Takes the intent the settings started, as the system would keep it across a process
        // restart.
        Intent saved = shadowOf(main).getNextStartedActivity();
        for (String name : new String[] {"url", "title"}) {
            Field field = WebViewActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            // Setting both static fields to null, as a fresh process would leave them, so the
            // relaunch below has only the intent's extras.
            field.set(null, null);
        }
        Activity web = AppHost.launch(WebViewActivity.class, saved).get();
        assertEquals("Terms and conditions", title(web));
        assertEquals("http://127.0.0.1:8080/terms", shadowOf((WebView) web.findViewById(R.id.webWebView)).getLastLoadedUrl());
    }

    @Test
    public void privacyPolicyOpensItsOwnPage() {
        Activity web = openFromSettings(R.id.settings_privacy_policy);
        assertEquals("Privacy policy", title(web));
        assertEquals("http://127.0.0.1:8080/privacy", shadowOf((WebView) web.findViewById(R.id.webWebView)).getLastLoadedUrl());
    }
}
