/*
 * Opens Nearby on the signed-in main screen and checks the places list, the map markers and the
 * category bar against each other. The static helpers nearby, rows, tap, name and shown are also
 * imported by NearbyChecksTest. The map is reached by reflection through field, which reads
 * private fields named map, markers and the click listeners, so these tests depend on those names.
 * Each category tap triggers a reload, and tests wait for the row count the reload should produce.
 */
package nl.selsaren.gohere.ui.nearby;

import android.app.Activity;
import android.content.Intent;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.radr.app.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.ui.places.PlaceDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby places on the map and in the list, filtered by the category bar. */
public class NearbyJobTest extends AppTest {

    /** The signed-in main screen with Nearby picked in the drawer. */
    static Activity nearby() {
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.nearby);
        return main;
    }

    static RecyclerView list(Activity main) {
        return main.findViewById(R.id.nearbyListRecyclerView);
    }

    static int rows(Activity main) {
        // Counts the adapter's items rather than laid-out children, so places that are off screen
        // count too.
        return list(main).getAdapter().getItemCount();
    }

    /** The row's place name, without the category icons after it. */
    static String name(View row) {
        // The regex strips any trailing run of whitespace and characters in U+F000 to U+F8FF. For
        // example, "Boekhandel Spui" followed by a space and an icon character becomes "Boekhandel
        // Spui".
        return ((TextView) row.findViewById(R.id.place_name)).getText().toString().replaceAll("[\\s\\uf000-\\uf8ff]+$", "");
    }

    static CheckBox tap(Activity main, char icon) {
        // Wraps the inherited tapCategory so that other test classes can import it statically. It
        // returns the box that was tapped.
        return tapCategory(main, icon);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses. The
        // unchecked cast goes to whatever type the caller assigns, so a wrong type fails there
        // with a ClassCastException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    @Test
    public void listShowsTheNearestPlaceFirstAndOpensItsDetails() {
        Activity main = nearby();
        // Waits for laid-out children rather than adapter items, because the test reads the first
        // child view itself.
        AppHost.waitFor(() -> list(main).getChildCount() > 0, 5000);
        View first = list(main).getChildAt(0);
        assertEquals("Boekhandel Spui", name(first));
        first.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first row's click must open PlaceDetailActivity with that place's uuid in
        // EXTRA_PLACE_UUID.
        assertEquals("place-3", next.getStringExtra("EXTRA_PLACE_UUID"));
    }

    @Test
    public void mapMarksThePlacesAndATappedMarkerShowsACardThatOpensThePlace() throws Exception {
        Activity main = nearby();
        AppHost.waitFor(() -> rows(main) > 0, 5000);
        GoogleMap map = field(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.map_content), "map");
        List<Marker> markers = field(map, "markers");
        // Markers are added after the rows arrive, so the test waits until there is exactly one
        // marker per row.
        AppHost.waitFor(() -> markers.size() == rows(main), 5000);
        // Markers are matched by an exact latitude, since the test reads no name from them; get
        // throws if no marker has that latitude.
        Marker spui = markers.stream().filter(m -> m.getPosition().latitude == 52.3689).findFirst().get();
        GoogleMap.OnMarkerClickListener click = field(map, "markerClickListener");
        // A true result means the listener consumed the click; the card shows up only after
        // settle(100) lets the UI update.
        assertTrue(click.onMarkerClick(spui));
        AppHost.settle(100);
        ViewGroup root = main.findViewById(R.id.map_root_layout);
        // The card is expected as the last child of the map's root layout.
        View card = root.getChildAt(root.getChildCount() - 1);
        assertEquals("Boekhandel Spui", name(card));
        card.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("place-3", next.getStringExtra("EXTRA_PLACE_UUID"));

        // A tap on the empty map drops the selection, and the next places result keeps it dropped.
        GoogleMap.OnMapClickListener mapClick = field(map, "mapClickListener");
        mapClick.onMapClick(spui.getPosition());
        // A click on the map removes the card, so indexOfChild returns -1.
        assertEquals(-1, root.indexOfChild(card));
        tap(main, '\uf0f5');
        // Unchecking this category reloads the places, leaving 5 rows and 5 markers. The card must
        // still be absent afterwards, so a new result does not restore the dropped selection.
        AppHost.waitFor(() -> rows(main) == 5, 5000);
        AppHost.waitFor(() -> markers.size() == 5, 5000);
        assertEquals(-1, root.indexOfChild(card));
    }

    /** Back from another screen, the recreated page gets its category boxes again. */
    @Test
    public void backFromAnotherScreenTheCategoryBarIsFilledAgain() {
        Activity main = nearby();
        AppHost.waitFor(() -> rows(main) == 7, 5000);
        int boxes = ((ViewGroup) main.findViewById(R.id.categories_bar)).getChildCount();
        assertTrue(boxes > 1);
        visitSettingsAndComeBack(main);
        assertEquals(boxes, ((ViewGroup) main.findViewById(R.id.categories_bar)).getChildCount());
    }

    /** The names of the places the list shows, in order. */
    static List<String> shown(Activity main) {
        // Reads the places from the view model rather than the views, so every loaded place counts
        // in order. getValue().data assumes a result has already arrived, which is why callers
        // wait on rows first.
        Fragment nearby = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return ViewModelProviders.of(nearby).get(NearbyViewModel.class).getPlaces().getValue().data
                .stream().map(Place::getName).collect(Collectors.toList());
    }

    /** Food, then shopping, unchecked and checked again: each change reloads, back to every place. */
    @Test
    public void uncheckingCategoriesHidesTheirPlacesAndCheckingThemAgainBringsThemBack() {
        Activity main = nearby();
        AppHost.waitFor(() -> rows(main) == 7, 5000);
        List<String> all = shown(main);
        // The box's checked state changes at once, while the rows follow only after the
        // asynchronous reload.
        CheckBox food = tap(main, '\uf0f5');
        assertFalse(food.isChecked());
        AppHost.waitFor(() -> rows(main) == 5, 5000);
        assertFalse(shown(main).contains("Grachtenhuis Eten"));
        tap(main, '\uf290');
        // The counts go 7, 5, 4, 5, 7 as two categories are unchecked and then rechecked. The
        // final list must equal the first one, including its order.
        AppHost.waitFor(() -> rows(main) == 4, 5000);
        tap(main, '\uf290');
        AppHost.waitFor(() -> rows(main) == 5, 5000);
        tap(main, '\uf0f5');
        AppHost.waitFor(() -> rows(main) == 7, 5000);
        assertEquals(all, shown(main));
    }
}
