/*
 * Turns the place endpoints of GoHereAPI into Observables. Each request runs on the io scheduler,
 * is retried through facebookRetryController on auth errors, has its ApiResponse unwrapped and is
 * delivered on the main thread. searchPlaces, getPlaceDetails, getFilteredNearbyPlaces and
 * getPlaces also pass their results through a transformer that persists the places the user has
 * favorited. That persisting happens on the background thread because it comes before observeOn,
 * and saveVisitedPlaces is the shared write path for it.
 */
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
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaceController extends BaseController {

    public Observable<PagedDataModel<List<Place>>> searchPlaces(String queryString, Location location, String nextPageToken) {

        // Coordinates stay null without a location, and searchPlaces then sends nulls for them
        // alongside the query.
        Double latitude = null;
        Double longitude = null;
        if (location != null) {
            latitude = location.getLatitude();
        }
        if (location != null) {
            longitude = location.getLongitude();
        }

        // A non-empty query wins over location. With neither a query nor a location, Observable.empty() is
        // returned and no request is made.
        boolean hasQuery = !TextUtils.isEmpty(queryString);
        boolean hasLocation = (location != null);
        Observable<ApiResponse<List<Place>>> requestQuery =
                hasQuery ? api.searchPlaces(queryString, latitude, longitude, nextPageToken) :
                        hasLocation ? api.getNearbyPlaces(latitude, longitude, nextPageToken) : Observable.empty();

        // extractData rather than extractValue keeps the PagedDataModel wrapper instead of only
        // its list.
        return requestQuery
                .subscribeOn(Schedulers.io())
                .compose(facebookRetryController.retryOnAuthError())
                .compose(ApiResponse.extractData())
                .compose(cachePlacesTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<PlaceSuggestion>> autoCompletePlaces(String queryString) {
        return api.autoCompleteQuery(queryString)
                .subscribeOn(Schedulers.io())
                .compose(facebookRetryController.retryOnAuthError())
                .compose(ApiResponse.extractValue())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<PlaceResult>> getCitiesForAddress(String address) {
        return api.getCitiesForAddress(address)
                .subscribeOn(Schedulers.io())
                .compose(facebookRetryController.retryOnAuthError())
                .compose(ApiResponse.extractValue())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits each returned place separately; an empty list completes without emitting anything.
     */
    public Observable<Place> getPlaceDetails(String uuid) {
        return api.getPlaceDetailsByUuid(uuid)
                .subscribeOn(Schedulers.io())
                .compose(facebookRetryController.retryOnAuthError())
                .compose(ApiResponse.extractValue())
                .compose(cacheListTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapIterable(places -> places);
    }

    public Observable<Place> saveGooglePlace(PlaceSuggestion suggestion) {
        // suggestion must be non-null; only its Google place id is sent, and the returned place is
        // not persisted locally.
        return api.putGooglePlaceInGoHere(new PlaceIdRequest(suggestion.getGooglePlaceId()))
                .subscribeOn(Schedulers.io())
                .compose(facebookRetryController.retryOnAuthError())
                .compose(ApiResponse.extractValue())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<Place>> getFilteredNearbyPlaces( Location location, Set<Category> categories, int radius, int page) {
        // A null category set sends an empty uuid set, and categories with equal uuids collapse to
        // one entry.
        Set<String> categoryUuids = new HashSet<>();
        if (categories != null) {
            for (Category category : categories) {
                categoryUuids.add(category.getUuid());
            }
        }
        if (location != null) {
            // This overload takes longitude before latitude, the reverse of the three-argument
            // getNearbyPlaces call in searchPlaces.
            return api.getNearbyPlaces(location.getLongitude(), location.getLatitude(), categoryUuids, radius, page)
                    .subscribeOn(Schedulers.io())
                    .compose(facebookRetryController.retryOnAuthError())
                    .compose(ApiResponse.extractValue())
                    .compose(cacheListTransformer())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // Without a location no request is made and the Observable completes empty.
            return Observable.empty();
        }
    }

    public Observable<List<Place>> getPlaces(Location location, int pageToken) {
        // location must be non-null here; unlike getFilteredNearbyPlaces, this method has no empty
        // fallback.
        return api.getPlaces(location.getLongitude(), location.getLatitude(), pageToken)
                .subscribeOn(Schedulers.io())
                .compose(facebookRetryController.retryOnAuthError())
                .compose(ApiResponse.extractValue())
                .compose(cacheListTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the same model it received, so persisting is only a side effect of the map.
     */
    private static Observable.Transformer<PagedDataModel<List<Place>>, PagedDataModel<List<Place>>> cachePlacesTransformer() {
        return new Observable.Transformer<PagedDataModel<List<Place>>, PagedDataModel<List<Place>>>() {
            @Override
            public Observable<PagedDataModel<List<Place>>> call(Observable<PagedDataModel<List<Place>>> observable) {
                return observable
                        .map(dataModel -> {
                            // Null data skips persisting but still passes the model on.
                            if (dataModel.getData() != null) {
                                saveVisitedPlaces(dataModel.getData());
                            }
                            return dataModel;
                        });
            }
        };
    }

    private static Observable.Transformer<List<Place>, List<Place>> cacheListTransformer() {
        return new Observable.Transformer<List<Place>, List<Place>>() {
            @Override
            public Observable<List<Place>> call(Observable<List<Place>> observable) {
                return observable
                        .map(places -> {
                            // places must be non-null, because this transformer hands the list to
                            // saveVisitedPlaces unchecked.
                            saveVisitedPlaces(places);
                            return places;
                        });
            }
        };
    }

    /**
     * Example: with three places where only the second is favorited, all three get flagged set
     * from hasFavorite, so the other two become unflagged in memory, and only the second is
     * written. An empty list, or one with no favorites, causes no write.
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
