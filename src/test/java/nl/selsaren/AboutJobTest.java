/*
 * Drives the about screen from a signed-in start and checks the spans on its styled texts. It then
 * taps the booking button, follows into the web screen, and checks that screen's title and loaded
 * URL.
 */
package nl.selsaren;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.radr.app.R;

import org.junit.Test;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.ui.web.WebViewActivity;
import nl.selsaren.gohere.util.CustomTypefaceSpan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The about screen's styled texts and the booking partner's page. */
public class AboutJobTest extends AppTest {

    @Test
    public void aboutShowsStyledTextsAndOpensTheBookingPartner() {
        // startSignedIn follows the launcher chain to the main screen, whose drawer then opens the
        // about screen in place.
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.about);
        assertEquals("About", main.getTitle().toString());
        Spanned title = (Spanned) ((TextView) main.findViewById(R.id.aboutActivityText)).getText();
        // The check expects exactly one typeface span, so a second span on the title fails it just
        // as a missing one does.
        assertEquals(1, title.getSpans(0, title.length(), CustomTypefaceSpan.class).length);
        Spanned footer = (Spanned) ((TextView) main.findViewById(R.id.aboutBookingButtonFooter)).getText();
        assertEquals(1, footer.getSpans(0, footer.length(), RelativeSizeSpan.class).length);
        assertEquals(1, footer.getSpans(0, footer.length(), ForegroundColorSpan.class).length);

        main.findViewById(R.id.aboutBookingButton).performClick();
        // follow waits up to 1000 ms for each started activity and launches it, returning the
        // first one that starts nothing further.
        Activity web = AppHost.follow(main, 1000);
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals("Book a place", ((Toolbar) web.findViewById(R.id.webToolbar)).getTitle().toString());
        // Robolectric's WebView loads nothing; it only records the URL handed to it, here the
        // local backend Server's booking path.
        assertEquals("http://127.0.0.1:8080/booking", shadowOf((WebView) web.findViewById(R.id.webWebView)).getLastLoadedUrl());
    }
}
