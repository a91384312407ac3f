/*
 * Tests the search screen end to end: typing a partial city, picking a suggestion, reading the
 * resulting place list, opening a place, and sharing an ask-friends link. The package-private
 * helpers are reused by SearchChecksTest: search opens the screen from the drawer, pick drives the
 * AutoCompleteTextView's drop-down, and firstName waits for results and returns the first place's
 * name.
 */
package nl.selsaren.gohere.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.radr.app.R;

import org.junit.Test;

import java.lang.reflect.Field;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.ui.places.PlaceDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Places around a city picked from the suggestions, and asking friends about it. */
public class SearchJobTest extends AppTest {

    static Activity search() {
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.search);
        return main;
    }

    static AutoCompleteTextView field(Activity main) {
        return main.findViewById(R.id.searchSuggestionsAutoComplete);
    }

    static RecyclerView list(Activity main) {
        return main.findViewById(R.id.searchResultsRecyclerView);
    }

    /** Types the text and picks the suggestion that reads as given from the drop-down. */
    static void pick(Activity main, String text, String suggestion) {
        AutoCompleteTextView field = field(main);
        field.setText(text);
        // Suggestions arrive asynchronously, so the drop-down is only shown once the adapter has
        // items.
        AppHost.waitFor(() -> field.getAdapter().getCount() > 0, 5000);
        field.showDropDown();
        int position = 0;
        // The suggestion must be among the adapter's items; the loop stops only on an exact
        // toString match and counts up from the first item.
        while (!field.getAdapter().getItem(position).toString().equals(suggestion)) {
            position++;
        }
        try {
            // AutoCompleteTextView keeps its drop-down in a private mPopup field; clicking through
            // its ListView runs the same item-click path a tap would, including filling the field.
            Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            ListView list = ((ListPopupWindow) popup.get(field)).getListView();
            // Position is also passed as the row id.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // 100 ms lets the pick's follow-up place request start before callers look at the list.
        AppHost.settle(100);
    }

    static String firstName(Activity main) {
        AppHost.waitFor(() -> list(main).getChildCount() > 0, 5000);
        // Trailing whitespace and characters in the private-use range U+F000 to U+F8FF are
        // stripped, so only the place's name is compared.
        return ((TextView) list(main).getChildAt(0).findViewById(R.id.place_name)).getText().toString()
                .replaceAll("[\\s\\uf000-\\uf8ff]+$", "");
    }

    @Test
    public void aPickedCityListsItsReviewedPlacesWhichOpenTheirPage() {
        Activity main = search();
        pick(main, "Amster", "Amsterdam, NL");
        assertEquals("Boekhandel Spui", firstName(main));
        // Seven reviewed places for Amsterdam, with Boekhandel Spui first.
        assertEquals(7, list(main).getAdapter().getItemCount());
        list(main).getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), next.getComponent().getClassName());
        // The place is passed to the detail screen by its uuid in EXTRA_PLACE_UUID.
        assertEquals("place-3", next.getStringExtra("EXTRA_PLACE_UUID"));
    }

    @Test
    public void askingFriendsSharesALinkToTheSearchedPlace() {
        Activity main = search();
        pick(main, "Amster", "Amsterdam, NL");
        firstName(main);
        View ask = main.findViewById(R.id.searchRequestReviewButton);
        assertEquals(View.VISIBLE, ask.getVisibility());
        ask.performClick();
        // Peeking leaves the started intent in place for the getNextStartedActivity call below.
        AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        // The place part must be 36 hex digits and dashes, the shape of a UUID, followed by the
        // signed-in user's id.
        assertTrue(link, link.matches("https://www\\.app-site\\.example/share/place/\\?place=[-0-9a-f]{36}&user=user-sam"));
    }
}
