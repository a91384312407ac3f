/*
 * Shows the places held by the parent's NearbyViewModel as map markers, highlights a tapped marker
 * and shows its place as a card laid over the map. The map arrives asynchronously: setupMap adds a
 * SupportMapFragment, and onMapReady later installs the listeners, frames the country bounds and
 * only then starts observing places. markerPlaces links each marker to its place and
 * selectedMarker is the highlighted one; renderPlaces rebuilds both on every non-empty successful
 * load. Load errors lead to a settings resolution, a snackbar, or the parent's permission dialog,
 * depending on their type.
 */
package nl.selsaren.gohere.ui.nearby;

import android.Manifest;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.radr.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.selsaren.gohere.extensions.SnackbarExtensionsKt;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.resource.Resource;
import nl.selsaren.gohere.ui.common.BaseFragment;
import nl.selsaren.gohere.ui.places.PlaceDetailActivity;
import nl.selsaren.gohere.ui.places.PlaceItemViewHolder;
import nl.selsaren.gohere.ui.places.PlaceSearchView;
import nl.selsaren.gohere.util.CollectionUtils;
import nl.selsaren.gohere.util.MapInfoWindowAdapter;

public class NearbyMapFragment extends BaseFragment implements Observer<Resource<List<Place>>>,
        MapLayoutWatcher.MapReadyCallback, PlaceSearchView {

    @BindView(R.id.map_root_layout) FrameLayout rootLayout;
    @BindView(R.id.nearby_ad_banner) PublisherAdView adBanner;
    @BindView(R.id.loading_indicator) ProgressBar mLoadingIndicator;

    /**
     * Null until onMapReady, so code that can run earlier checks it first.
     */
    private GoogleMap map;
    private Marker selectedMarker;
    /**
     * Created on first use and reused; it is attached to rootLayout only while a place is shown.
     */
    private PlaceItemViewHolder placeCard;

    private final Map<Marker, Place> markerPlaces = new HashMap<>();

    private NearbyViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_map, container, false);
        ButterKnife.bind(this, view);

        // The parent's scope gives this page the same NearbyViewModel instance as NearbyFragment
        // and the list page.
        viewModel = ViewModelProviders.of(getParentFragment()).get(NearbyViewModel.class);

        setupMap();
        setupAdBanner();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on each resume because the permission state can change while the fragment is in
        // the background.
        updateMyLocation();
    }

    private void setupMap() {
        if (isPlayServicesAvailable()) {
            SupportMapFragment mapFragment = new SupportMapFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.map_content, mapFragment)
                .commit();
            // This fragment is passed as the MapReadyCallback that receives onMapReady.
            new MapLayoutWatcher(mapFragment, this);
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle(R.string.google_play_services);
            alertDialog.setMessage(getString(R.string.play_sevices_not_available));
            alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    promptPlayServicesUpdate();
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    private void setupAdBanner() {
        String unitId = getString(R.string.ad_banner_id);
        // An empty unit id string hides the banner instead of requesting an ad.
        if (unitId.length() > 0) {
            PublisherAdRequest adRequest =
                    new PublisherAdRequest.Builder()
                            .build();
            adBanner.loadAd(adRequest);
        } else {
            adBanner.setVisibility(View.GONE);
        }
    }

    private boolean isPlayServicesAvailable() {
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) ==
                ConnectionResult.SUCCESS;
    }

    private void updateMyLocation() {
        if (map != null) {
            boolean coarsePermission =
                    android.support.v4.content.ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED;
            boolean finePermission =
                    android.support.v4.content.ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED;
            // One of the two permissions is enough to show the my-location layer; with neither,
            // the layer is turned off.
            map.setMyLocationEnabled(coarsePermission || finePermission);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setMapToolbarEnabled(false);
        updateMyLocation();

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                selectMarker(marker);
                // Returning true consumes the click, so the map's default marker handling
                // (centring the camera, opening the info window) does not run.
                return true;
            }
        });

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (selectedMarker != null) {
                    Place place = markerPlaces.get(selectedMarker);
                    // Restores the normal pin for the place's provider before the selection is
                    // dropped.
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(markerIconFor(place)));
                    selectedMarker = null;
                }
                hidePlaceCard();
            }
        });

        map.setInfoWindowAdapter(new MapInfoWindowAdapter(getContext()));

        // Framed without animation, before any places have arrived.
        LatLngBounds latLngBounds = viewModel.getCountryBounds();
        if (latLngBounds != null) {
            moveCameraToBounds(latLngBounds, false);
        }

        // Observed with the fragment itself as the lifecycle owner, and only once the map exists.
        viewModel.getPlaces().observe(this, this);
    }

    /**
     * Resets the previous marker's icon, then highlights the new marker and gives it z-index 1 so
     * it draws above markers at the default 0. The card is removed before it is shown again
     * because a view cannot be added to a parent while it still has one.
     */
    private void selectMarker(Marker marker) {
        if (selectedMarker != null) {
            Place unselectedPlace = markerPlaces.get(selectedMarker);
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(markerIconFor(unselectedPlace)));
        }
        Place selectedPlace = markerPlaces.get(marker);
        selectedMarker = marker;
        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_selected));
        selectedMarker.setZIndex(1f);
        hidePlaceCard();
        showPlaceCard(selectedPlace);
    }

    private void showPlaceCard(Place place) {
        if (placeCard == null) {
            placeCard = PlaceItemViewHolder.create(getContext(), rootLayout,
                    R.layout.list_item_place_with_friends);
        }
        // The click listener routes card taps to onPlaceClick, which opens the place detail
        // screen.
        placeCard.setClickListener(this);
        placeCard.bind(place);
        rootLayout.addView(placeCard.itemView);
    }

    private void hidePlaceCard() {
        if (placeCard != null) {
            rootLayout.removeView(placeCard.itemView);
        }
    }

    private void promptPlayServicesUpdate() {
        com.google.android.gms.common.GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(getActivity());
    }

    @Override
    public void onPlaceClick(Place place) {
        PlaceDetailActivity.start(getActivity(), place);
    }

    private void renderPlaces(List<Place> places) {
        if (map != null) {
            // clear removes every marker, so the lookup map and the selection are reset at the
            // same moment.
            map.clear();
            markerPlaces.clear();
            selectedMarker = null;

            for (Place place : places) {
                if (place.hasLocation()) {
                    addPlaceMarker(place);
                }
            }

            // addPlaceMarker may have re-selected a marker whose name matches the open card; when
            // none matched, the card is hidden.
            if (selectedMarker == null) {
                hidePlaceCard();
            }

            // Frames 15 km each way around the last location. At latitude 52, one latitude degree
            // is 2π·6366198/360 ≈ 111111 m, so the offset is about 0.135°; one longitude degree is
            // 111111·cos 52° ≈ 68407 m, so the offset is about 0.219°.
            LatLng center = new LatLng(viewModel.getLastLocationOrNull().getLatitude(),
                viewModel.getLastLocationOrNull().getLongitude());
            LatLng northEast = offsetLatLng(center, 15000, 15000);
            LatLng southWest = offsetLatLng(center, -15000, -15000);
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boundsBuilder.include(center);
            boundsBuilder.include(northEast);
            boundsBuilder.include(southWest);
            LatLngBounds bounds = boundsBuilder.build();

            moveCameraToBounds(bounds, true);
        }
    }

    /**
     * north and east are in meters, and negative values move the point south or west.
     */
    private static LatLng offsetLatLng(LatLng latlng, double north, double east) {
        double lngOffset = metersToLongitudeDegrees(east, latlng.latitude);
        double latOffset = metersToLatitudeDegrees(north);
        return new LatLng(latlng.latitude + latOffset, latlng.longitude + lngOffset);
    }

    //approximate radius in meters
    private static final double EARTH_RADIUS = 6366198;

    /**
     * Longitude degrees shrink with the cosine of the latitude, so the same distance spans more
     * degrees further from the equator.
     */
    private static double metersToLongitudeDegrees(double distance, double middleLatitude) {
        double circumferenceAtLatitude = Math.cos(Math.toRadians(middleLatitude)) *
                (2 * Math.PI * EARTH_RADIUS);
        double metersPerLongitudeDegree = circumferenceAtLatitude / 360;
        return distance / metersPerLongitudeDegree;
    }

    private static double metersToLatitudeDegrees(double distance) {
        double circumference = 2 * Math.PI * EARTH_RADIUS;
        double metersPerLatitudeDegree = circumference / 360;
        return distance / metersPerLatitudeDegree;
    }

    /**
     * Places with a null or unmatched provider get the gray pin; two provider names get the
     * affiliate pin.
     */
    private static int markerIconFor(Place place) {
        int iconRes = R.drawable.map_pin_default_gray;
        String provider = place.getProvider();
        if (provider != null) {
            switch (provider) {
                case "locals":
                case "tiqets":
                    iconRes = R.drawable.map_pin_default_affiliate;
                    break;
            }
        }
        return iconRes;
    }

    private void addPlaceMarker(Place place) {
        LatLng latLng = new LatLng(place.getLatitude(), place.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title(place.getName())
                .icon(BitmapDescriptorFactory.fromResource(markerIconFor(place)))
                .visible(true);
        final Marker marker = map.addMarker(markerOptions);
        markerPlaces.put(marker, place);
        // Matches by name, so when several places share the card's name the last one added stays
        // selected. place.getName() must not be null.
        // A card that a map click hid holds no selection.
        if (placeCard != null && placeCard.getPlace() != null && placeCard.itemView.getParent() != null) {
            if (place.getName().equals(placeCard.getPlace().getName())) {
                selectedMarker = marker;
                selectMarker(selectedMarker);
            }
        }
    }

    private void moveCameraToBounds(LatLngBounds bounds, boolean animated) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Padding is 10% of the screen width; on a screen 1080 px wide that is 108 px.
        int padding = (int) (metrics.widthPixels * 0.1f);
        CameraUpdate update = CameraUpdateFactory
                .newLatLngBounds(bounds, padding);
        if (animated) {
            map.animateCamera(update);
        } else {
            map.moveCamera(update);
        }
    }

    @Override
    public void onChanged(Resource<List<Place>> resource) {
        // LOADING only shows the spinner, and any other status changes nothing.
        switch (resource.status) {
            case LOADING:
                mLoadingIndicator.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                mLoadingIndicator.setVisibility(View.GONE);
                View view = getView();
                if (view != null) {
                    if (resource.throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) resource.throwable;
                        switch (apiException.getStatusCode()) {
                            // Status codes other than these two show nothing beyond hiding the
                            // spinner.
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                if (apiException instanceof ResolvableApiException) {
                                    // location services are disabled in system settings
                                    ResolvableApiException e = (ResolvableApiException) apiException;
                                    try {
                                        // Show a dialog with option to enable location services
                                        e.startResolutionForResult(getActivity(), NearbyFragment.REQUEST_LOCATION_SETTINGS);
                                    } catch (IntentSender.SendIntentException e1) {
                                        // Failed to start location services resolution
                                        Crashlytics.logException(e1);
                                    }
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                // Location services are not available on this device
                                SnackbarExtensionsKt.showSnackbarWithLabel(view,
                                        getString(R.string.location_disabled), getString(R.string.enable), v -> {
                                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }, 0);
                                break;
                        }
                    } else if (resource.throwable instanceof NearbyViewModel.LocationPermissionException) {
                        ((NearbyFragment)getParentFragment()).showPermissionDeniedDialog();
                    } else {
                        SnackbarExtensionsKt.showSnackbarWithAction(
                            view, getString(R.string.error_loading_places), v -> {
                                // The retry republishes the count when data is null or non-empty,
                                // and refreshes the location only when the list is empty.
                                if (resource.data == null || resource.data.size() > 0) {
                                    viewModel.publishCount();
                                } else {
                                    viewModel.refreshLocation();
                                }
                                return kotlin.Unit.INSTANCE;
                            });
                    }
                }
                break;
            case SUCCESS:
                mLoadingIndicator.setVisibility(View.GONE);
                // Without places there is nothing to render, so a snackbar offers a retry through
                // refreshLocation instead.
                if (!CollectionUtils.isEmpty(resource.data)) {
                    renderPlaces(resource.data);
                } else {
                    SnackbarExtensionsKt.showSnackbarWithAction(
                            getView(), getString(R.string.no_places_found), v -> {
                                viewModel.refreshLocation();
                                return kotlin.Unit.INSTANCE;
                            });
                }
                // Runs after either branch, so the my-location layer follows the permission state
                // after every load.
                updateMyLocation();
                break;
        }
    }
}
