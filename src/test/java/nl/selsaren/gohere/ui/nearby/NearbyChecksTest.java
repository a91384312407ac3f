/*
 * Covers the Nearby page's guard paths: the category bar keeping one box checked, missing location
 * permission, location providers turned off, a position with no places around, and a failed load.
 * noResults waits for the no-result container and returns its description. Each test then recovers
 * through the page's button, a settings or dialog result, or a restarted backend. Row counts come
 * from NearbyJobTest.rows; 7 rows is the full list these tests wait for once places load.
 */
package nl.selsaren.gohere.ui.nearby;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.radr.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;

import static nl.selsaren.gohere.ui.nearby.NearbyJobTest.nearby;
import static nl.selsaren.gohere.ui.nearby.NearbyJobTest.rows;
import static nl.selsaren.gohere.ui.nearby.NearbyJobTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checks: the last category, no permission, no places, a failed load. */
public class NearbyChecksTest extends AppTest {

    private static String noResults(Activity main) {
        // The description is set asynchronously, so the test waits for the container to be visible
        // before reading the text.
        AppHost.waitFor(() -> main.findViewById(R.id.nearbyListNoResultContainer).getVisibility() == View.VISIBLE, 5000);
        return ((TextView) main.findViewById(R.id.noResultsDescription)).getText().toString();
    }

    @Test
    public void theLastCheckedCategoryCannotBeUnchecked() {
        Activity main = nearby();
        // Waits for all 7 rows before unchecking, so each tap changes a loaded list. Unchecking
        // these five icons leaves 2 rows.
        AppHost.waitFor(() -> rows(main) == 7, 5000);
        for (char icon : new char[]{'\uf0f5', '\uf000', '\uf290', '\uf030', '\uf236'}) {
            tap(main, icon);
        }
        AppHost.waitFor(() -> rows(main) == 2, 5000);
        ViewGroup bar = main.findViewById(R.id.categories_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            CheckBox box = (CheckBox) bar.getChildAt(i);
            // Every box must be enabled exactly when it is unchecked, so the one box still checked
            // is disabled and cannot be cleared. The box label is passed as the failure message.
            assertEquals(box.getText().toString(), !box.isChecked(), box.isEnabled());
        }
    }

    @Test
    public void deniedPermissionOffersTheSettingsAndLoadsOnceGrantedThere() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Denying both fine and coarse location in the shadow application makes the page's
        // permission check fail.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        Activity main = nearby();
        Fragment fragment = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Calls the fragment's permission callback directly with both results denied, as the
        // system would after a refused request.
        fragment.onRequestPermissionsResult(NearbyFragment.REQUEST_PERMISSIONS, location,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.location_permission_denied), noResults(main));
        main.findViewById(R.id.noResultsButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the dialog opened from the no-result button leads to the settings
        // screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(50);
        Intent settings;
        // Other activities may have been started for result before the settings screen, so the
        // loop drains them until it reaches the app-details settings intent. If that intent never
        // came, the call returns null and reading .intent throws.
        do {
            settings = shadowOf(main).getNextStartedActivityForResult().intent;
        } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));

        // Permission is granted before the result is delivered, and the result code is
        // RESULT_CANCELED. The page must therefore check the permission again instead of trusting
        // the result code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        AppHost.waitFor(() -> rows(main) == 7, 5000);
    }

    @Test
    public void withLocationOffItSaysSoAndTurningItOnInTheSystemDialogLoadsThePlaces() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // With both GPS and network providers disabled, the page reports location as disabled
        // instead of loading.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity main = nearby();
        assertEquals(main.getString(R.string.location_disabled), noResults(main));
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Turns GPS on and then delivers RESULT_OK for REQUEST_LOCATION_SETTINGS, as the system
        // dialog would; the page must then load the 7 places.
        shadowOf(main).callOnActivityResult(NearbyFragment.REQUEST_LOCATION_SETTINGS, Activity.RESULT_OK, null);
        AppHost.waitFor(() -> rows(main) == 7, 5000);
    }

    @Test
    public void farFromAnyPlaceTheListSaysNoneWereFound() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // The same position is fed to both the GPS and the network provider, stamped with the
        // current time, so either provider the page reads gives this far-away fix.
        Location far = new Location(LocationManager.GPS_PROVIDER);
        far.setLatitude(40.4168);
        far.setLongitude(-3.7038);
        far.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(far);
        Location farNetwork = new Location(far);
        farNetwork.setProvider(LocationManager.NETWORK_PROVIDER);
        shadowOf(manager).simulateLocation(farNetwork);
        Activity main = nearby();
        assertEquals(main.getString(R.string.no_places_found), noResults(main));
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsThePlaces() throws Exception {
        Activity main = nearby();
        AppHost.waitFor(() -> rows(main) == 7, 5000);
        // With the backend stopped, leaving Nearby and picking it again forces a new load, and
        // that load fails.
        backend.stop();
        pickDrawerItem(main, R.id.news_feed);
        pickDrawerItem(main, R.id.nearby);
        assertEquals(main.getString(R.string.error_loading_places), noResults(main));
        // A failed load leaves the list with no rows, not the 7 shown before.
        assertEquals(0, rows(main));
        // Starts a backend again before the retry so that the retry button's load can succeed.
        AppHost.backend();
        main.findViewById(R.id.noResultsButton).performClick();
        AppHost.waitFor(() -> rows(main) == 7, 5000);
        assertFalse(main.findViewById(R.id.nearbyListNoResultContainer).getVisibility() == View.VISIBLE);
    }
}
