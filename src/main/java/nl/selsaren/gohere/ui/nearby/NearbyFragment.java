/*
 * Hosts a two-page pager (map and list) with a tab strip and a bar of category toggle checkboxes,
 * and runs the location permission and location-settings flows for a NearbyViewModel shared with
 * its pages. onCreateView builds the pager, gets both view models, starts observing categories and
 * then checks permission. Each category emission creates or updates one CheckBox per category,
 * hands the checked set to NearbyViewModel and locks the last checked box. Permission and activity
 * results loop back into ensureLocationPermission or refreshLocation, and failures are reported
 * through postPermissionError.
 */
package nl.selsaren.gohere.ui.nearby;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.radr.app.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import nl.selsaren.gohere.extensions.CommonUtilsKt;
import nl.selsaren.gohere.extensions.DialogsKt;
import nl.selsaren.gohere.extensions.SnackbarExtensionsKt;
import nl.selsaren.gohere.extensions.TextViewExtensionsKt;
import nl.selsaren.gohere.model.Category;
import nl.selsaren.gohere.ui.common.BaseFragment;
import nl.selsaren.gohere.ui.common.CategoriesViewModel;

public class NearbyFragment extends BaseFragment {

    /**
     * Request code used by requestPermissions and by the settings dialog from
     * showPermissionDeniedDialog; both return paths re-run the permission check.
     */
    static final int REQUEST_PERMISSIONS = 200;
    /**
     * Request code for the location-settings resolution that the map page starts; onActivityResult
     * then branches on the result code.
     */
    static final int REQUEST_LOCATION_SETTINGS = 201;

    @BindView(R.id.categories_bar) LinearLayout categoriesBar;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.nearby_pager) ViewPager pager;

    private NearbyPagerAdapter pagerAdapter;
    private NearbyViewModel viewModel;
    private CategoriesViewModel categoriesViewModel;
    /**
     * Keyed by category, so a category seen again reuses its box instead of inflating a second
     * one; 4 is only an initial capacity.
     */
    private final Map<Category, CheckBox> categoryCheckBoxes = new HashMap<>(4);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby, container, false);
        ButterKnife.bind(this, view);

        // The child fragment manager nests the pages inside this fragment, which is what lets them
        // reach it through getParentFragment.
        pagerAdapter = new NearbyPagerAdapter(getContext(), getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // States 0 and 1 match the adapter order, map first and list second. Tracking is skipped
        // while getActivity() returns null.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int state) {
                if(getActivity() != null) {
                    switch (state) {
                        case 0:
                            analyticsTracker.get().trackScreen(getActivity(), "NearbyMapView");
                            break;
                        case 1:
                            analyticsTracker.get().trackScreen(getActivity(), "NearbyListView");
                            break;
                    }
                }
            }
        });
        // Tab labels come from the adapter's getPageTitle, so tab order follows page order.
        tabLayout.setupWithViewPager(pager);
        ViewCompat.setElevation(tabLayout, getResources().getDimension(R.dimen.toolbar_elevation));
        ViewCompat.setElevation(categoriesBar, getResources().getDimension(R.dimen.bottombar_elevation));

        // Scoped to this fragment; the pages ask ViewModelProviders for their parent fragment and
        // so get this same instance.
        viewModel = ViewModelProviders.of(this).get(NearbyViewModel.class);
        categoriesViewModel = ViewModelProviders.of(this).get(CategoriesViewModel.class);
        // The boxes of an earlier view belong to its bar, so the new bar gets its own.
        categoryCheckBoxes.clear();
        observeCategories();
        // Must come after the view model is assigned, because the granted branch calls into it at
        // once.
        ensureLocationPermission();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes get only the super call, and under 201 any result code other than OK
        // or CANCELED does nothing.
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // Returning from the settings dialog just re-checks: if a location permission is
                // now held the search starts, otherwise the system is asked again.
                ensureLocationPermission();
                break;
            case REQUEST_LOCATION_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        viewModel.refreshLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        // The snackbar's action sends the user to the system location source
                        // settings.
                        SnackbarExtensionsKt.showSnackbarWithLabel(getView(),
                                getString(R.string.location_disabled),
                                getString(R.string.enable),
                                v -> {
                                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }, 0);
                        viewModel.postPermissionError();
                        break;
                }
                break;
        }
    }

    /**
     * Either permission suffices: with one held it subscribes and refreshes; otherwise it asks for
     * both, and the answer arrives in onRequestPermissionsResult.
     */
    private void ensureLocationPermission() {
        if (CommonUtilsKt.hasAnyPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            viewModel.subscribeToSearch();
            viewModel.refreshLocation();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSIONS);
        }
    }

    private void observeCategories() {
        // Bound to the view's lifecycle owner, so a recreated view registers a new observer and
        // the old one stops with the old view.
        categoriesViewModel.getCategories(true).observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case SUCCESS:
                    if (resource.data != null) {
                        // Checked before setEnabledCategories below, so it sees the state left by
                        // the previous emission.
                        if (viewModel.hasCategories()) {
                            analyticsTracker.get().trackEvent("nearby_list_filtered");
                        }
                        Set<Category> enabledCategories = new HashSet<>(resource.data.size());
                        for (Map.Entry<Category, Boolean> entry : resource.data.entrySet()) {
                            Category category = entry.getKey();
                            boolean enabled = entry.getValue();
                            updateCategoryCheckBox(category, enabled);
                            if (enabled) {
                                enabledCategories.add(category);
                            }
                        }
                        viewModel.setEnabledCategories(enabledCategories);

                        // when only one category is left, its checkbox can't be unchecked
                        for (int i = 0; i < categoriesBar.getChildCount(); i++) {
                            CheckBox checkBox = (CheckBox) categoriesBar.getChildAt(i);
                            if (viewModel.hasSingleCategory()) {
                                if (checkBox.isChecked()) {
                                    checkBox.setEnabled(false);
                                    break;
                                } else {
                                    checkBox.setEnabled(true);
                                }
                            } else {
                                checkBox.setEnabled(true);
                            }
                        }
                    }
                    break;
            }
        });
    }

    /**
     * The loop reacts to the first granted location entry, while the check below reads the current
     * grant state rather than the result arrays.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;

            if (granted && (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                    || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION))) {
                viewModel.subscribeToSearch();
                viewModel.refreshLocation();
                break;
            }
        }
        if (!CommonUtilsKt.hasAnyPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Posts the error when the system would not show a rationale for at least one of the
            // two permissions.
            if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    !android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                viewModel.postPermissionError();
            }
        }
    }

    /**
     * Called from the map page when it gets a LocationPermissionException; the dialog carries
     * REQUEST_PERMISSIONS, so returning from it goes through onActivityResult.
     */
    public void showPermissionDeniedDialog() {
        DialogsKt.showSettingsDialog(getActivity(), getString(R.string.location_permission_denied),
                REQUEST_PERMISSIONS);
    }

    /**
     * Inflates a box the first time a category appears and appends it to the bar in arrival order;
     * the checked state is set on every call, for new and existing boxes.
     */
    private void updateCategoryCheckBox(final Category category, boolean enabled) {
        CheckBox checkBox = categoryCheckBoxes.get(category);
        if (checkBox == null) {
            checkBox = (CheckBox) LayoutInflater.from(categoriesBar.getContext()).inflate(
                    R.layout.item_category_toggle, categoriesBar, false);
            checkBox.setText(category.getIconHtml());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    if (view.isPressed()) { // only react to user clicks
                        categoriesViewModel.setCategoryChecked(category, isChecked);
                    }
                }
            });
            // The text set from getIconHtml is drawn with the icon font.
            TextViewExtensionsKt.setFontResource(checkBox, R.font.font_awesome);
            categoriesBar.addView(checkBox);
            categoryCheckBoxes.put(category, checkBox);
        }
        // setChecked fires the listener, but isPressed is false here, so syncing from data never
        // writes back into categoriesViewModel.
        checkBox.setChecked(enabled);
    }
}
