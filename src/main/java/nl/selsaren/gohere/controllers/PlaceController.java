package nl.selsaren.gohere.controllers;

import android.location.Location;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.selsaren.gohere.model.ApiResponse;
import nl.selsaren.gohere.model.Category;
import nl.selsaren.gohere.model.PagedDataModel;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.PlaceIdRequest;
import nl.selsaren.gohere.model.PlaceResult;
import nl.selsaren.gohere.model.PlaceSuggestion;

public class PlaceController extends BaseController {

    public rx.c_2<PagedDataModel<List<Place>>> searchPlaces(String queryString, Location location, String nextPageToken) {

        // Coordinates stay null without a location, and those nulls go to the search endpoint.
        Double latitude = null;
        Double longitude = null;
        if (location != null) {
            latitude = location.getLatitude();
        }
        if (location != null) {
            longitude = location.getLongitude();
        }

        // A non-empty query wins over location. With neither a query nor a location, rx.c_2.e() is
        // returned and no request is made.
        boolean hasQuery = !TextUtils.isEmpty(queryString);
        boolean hasLocation = (location != null);
        rx.c_2<PagedDataModel<List<Place>>> requestQuery =
                hasQuery ? api.searchPlaces(queryString, latitude, longitude, nextPageToken) :
                        hasLocation ? api.getNearbyPlaces(latitude, longitude, nextPageToken) : rx.c_2.e();

        return requestQuery
                .b(rx.e.a_2.b())
                .a(preferences.retryOnAuthError())
                .a(ApiResponse.extractData())
                .a(cachePlacesTransformer())
                .a(rx.a.b.a_2.a());
    }

    public rx.c_2<List<PlaceSuggestion>> autoCompletePlaces(String queryString) {
        return api.autoCompleteQuery(queryString)
                .b(rx.e.a_2.b())
                .a(preferences.retryOnAuthError())
                .a(ApiResponse.extractValue())
                .a(rx.a.b.a_2.a());
    }

    public rx.c_2<List<PlaceResult>> getCitiesForAddress(String address) {
        return api.getCitiesForAddress(address)
                .b(rx.e.a_2.b())
                .a(preferences.retryOnAuthError())
                .a(ApiResponse.extractValue())
                .a(rx.a.b.a_2.a());
    }

    public rx.c_2<Place> getPlaceDetails(String uuid) {
        return api.getPlaceDetailsByUuid(uuid)
                .b(rx.e.a_2.b())
                .a(preferences.retryOnAuthError())
                .a(ApiResponse.extractValue())
                .a(cacheListTransformer())
                .a(rx.a.b.a_2.a())
                .d(places -> places);
    }

    public rx.c_2<Place> saveGooglePlace(PlaceSuggestion goAheadPlace) {
        return api.putGooglePlaceInGoHere(new PlaceIdRequest(goAheadPlace.getGooglePlaceId()))
                .b(rx.e.a_2.b())
                .a(preferences.retryOnAuthError())
                .a(ApiResponse.extractValue())
                .a(rx.a.b.a_2.a());
    }

    /**
     * A null set means no category filter, so an empty UUID set is sent. Longitude goes before
     * latitude here, the reverse of searchPlaces; keep this matched to GoHereAPI.
     */
    public rx.c_2<List<Place>> getFilteredNearbyPlaces( Location location, Set<Category> set, int radius, int page) {
        Set<String> setCategories = new HashSet<>();
        if (set != null) {
            for (Category category : set) {
                setCategories.add(category.getUuid());
            }
        }
        if (location != null) {
            return api.getNearbyPlaces(location.getLongitude(), location.getLatitude(), setCategories, radius, page)
                    .b(rx.e.a_2.b())
                    .a(preferences.retryOnAuthError())
                    .a(ApiResponse.extractValue())
                    .a(cacheListTransformer())
                    .a(rx.a.b.a_2.a());
        } else {
            // Without a location no request is made.
            return rx.c_2.e();
        }
    }

    public rx.c_2<List<Place>> getPlaces(Location location, int pageToken) {
        // location must not be null, or this throws before any request.
        return api.getPlaces(location.getLongitude(), location.getLatitude(), pageToken)
                .b(rx.e.a_2.b())
                .a(preferences.retryOnAuthError())
                .a(ApiResponse.extractValue())
                .a(cacheListTransformer())
                .a(rx.a.b.a_2.a());
    }

    /**
     * Caches favourites from each page. Pages with null data pass through unchanged.
     */
    private static rx.c_2.c_3<PagedDataModel<List<Place>>, PagedDataModel<List<Place>>> cachePlacesTransformer() {
        return new rx.c_2.c_3<PagedDataModel<List<Place>>, PagedDataModel<List<Place>>>() {
            @Override
            public rx.c_2<PagedDataModel<List<Place>>> a(rx.c_2<PagedDataModel<List<Place>>> observable) {
                return observable
                        .e(dataModel -> {
                            if (dataModel.getData() != null) {
                                saveVisitedPlaces(dataModel.getData());
                            }
                            return dataModel;
                        });
            }
        };
    }

    /**
     * The list must not be null, because saveVisitedPlaces iterates it directly.
     */
    private static rx.c_2.c_3<List<Place>, List<Place>> cacheListTransformer() {
        return new rx.c_2.c_3<List<Place>, List<Place>>() {
            @Override
            public rx.c_2<List<Place>> a(rx.c_2<List<Place>> observable) {
                return observable
                        .e(places -> {
                            saveVisitedPlaces(places);
                            return places;
                        });
            }
        };
    }

    /**
     * Every place gets its flagged state from hasFavorite, but only places with a favourite are
     * stored. The rest change in memory only. An empty result makes no database call.
     */
    private static void saveVisitedPlaces(List<Place> places) {
        List<Place> visitedPlaces = new ArrayList<>();
        for (Place place : places) {
            place.setFlagged(place.hasFavorite());
            if (place.hasFavorite()) {
                visitedPlaces.add(place);
            }
        }
        //bulk saving places that belong to the user
        if (!visitedPlaces.isEmpty()) {
                FlowManager.b(Place.class).b(new com.raizlabs.android.dbflow.structure.b.a.e.a_2<>(visitedPlaces, BaseModel::a)
               .a());
        }
    }
}
