/*
 * Declares every backend call as a Retrofit method. NetworkModule turns the interface into an
 * implementation whose calls return RxJava Observables, or a Completable, wrapping the backend's
 * envelope. Paths are relative to the base url, path parameters fill the braces, and query
 * parameters are appended by name.
 */
package nl.selsaren.gohere.network;

import java.util.List;
import java.util.Set;

import nl.selsaren.gohere.model.AccessToken;
import nl.selsaren.gohere.model.ApiResponse;
import nl.selsaren.gohere.model.Category;
import nl.selsaren.gohere.model.Favourite;
import nl.selsaren.gohere.model.GHConsentResponse;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.PlaceBody;
import nl.selsaren.gohere.model.PlaceIdRequest;
import nl.selsaren.gohere.model.PlaceResult;
import nl.selsaren.gohere.model.PlaceSuggestion;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.model.ReviewRequest;
import nl.selsaren.gohere.model.ReviewUpdateRequest;
import nl.selsaren.gohere.model.SupportStatus;
import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.model.UuidBody;
import nl.selsaren.gohere.model.UuidPayload;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Completable;
import rx.Observable;

/**
 * The GoHere backend. Every answer but addPrivacyConsent is a {"data": ...} envelope. Paging
 * parameters are offsets (items already shown), except the place search's next_page_token.
 */
public interface GoHereAPI {

    @GET("support")
    Observable<ApiResponse<SupportStatus>> checkAPISupported();

    @POST("consent/check")
    Observable<ApiResponse<GHConsentResponse>> checkPrivacyConsent(@Body AccessToken accessToken);

    /**
     * A Completable only reports success or failure; whatever body the server returns is ignored.
     */
    @POST("consent")
    Completable addPrivacyConsent(@Body AccessToken accessToken);

    @POST("login")
    Observable<ApiResponse<User>> loginOrCreateUser(@Body AccessToken accessToken);

    /**
     * With Void as the data type, callers learn only whether logout succeeded.
     */
    @POST("logout")
    Observable<ApiResponse<Void>> logout();

    /**
     * Offsets count items already shown: offset 20 asks for the items after the first twenty.
     */
    @GET("users/{uuid}/friends")
    Observable<ApiResponse<List<User>>> getFriends(@Path("uuid") String userUuid, @Query("offset") int offset, @Query("app_users_only") boolean appUsersOnly);

    @GET("categories")
    Observable<ApiResponse<Set<Category>>> getCategories();

    /**
     * Boxed Doubles and the token may be null, and Retrofit leaves a null query parameter out. A
     * search without a location therefore sends only the query, and a first page sends no
     * next_page_token.
     */
    @GET("search/places")
    Observable<ApiResponse<List<Place>>> searchPlaces(@Query("query") String query, @Query("lat") Double latitude, @Query("lng") Double longitude, @Query("next_page_token") String nextPageToken);

    /**
     * Shares its name with the nearby overload after it but uses another path and token paging; a
     * null lat or lng here is left out. That overload repeats categories once per element, so {a,
     * b} gives categories=a&categories=b.
     */
    @GET("search/nearby")
    Observable<ApiResponse<List<Place>>> getNearbyPlaces(@Query("lat") Double latitude, @Query("lng") Double longitude, @Query("next_page_token") String nextPageToken);

    /**
     * Longitude first. An empty set sends no categories.
     */
    @GET("nearby")
    Observable<ApiResponse<List<Place>>> getNearbyPlaces(@Query("lng") double longitude, @Query("lat") double latitude, @Query("categories") Set<String> categoryUuids, @Query("radius") int radius, @Query("offset") int offset);

    @GET("places")
    Observable<ApiResponse<List<Place>>> getPlaces(@Query("lng") double longitude, @Query("lat") double latitude, @Query("offset") int offset);

    /**
     * The envelope holds a list even though one uuid is asked for.
     */
    @GET("places/{uuid}")
    Observable<ApiResponse<List<Place>>> getPlaceDetailsByUuid(@Path("uuid") String uuid);

    /**
     * Posts the request to places and answers with a single Place rather than a list.
     */
    @POST("places")
    Observable<ApiResponse<Place>> putGooglePlaceInGoHere(@Body PlaceIdRequest request);

    @GET("search/autocomplete")
    Observable<ApiResponse<List<PlaceSuggestion>>> autoCompleteQuery(@Query("query") String query);

    @GET("search/geocode")
    Observable<ApiResponse<List<PlaceResult>>> getCitiesForAddress(@Query("address") String address);

    /**
     * Gives the url of the photo with the given reference.
     */
    @GET("photos")
    Observable<ApiResponse<String>> getPhoto(@Query("reference") String reference, @Query("max_width") int maxWidth);

    @GET("reviews")
    Observable<ApiResponse<List<Review>>> getReviews(@Query("offset") int offset);

    /**
     * As with place details, one uuid still yields a list.
     */
    @GET("reviews/{uuid}")
    Observable<ApiResponse<List<Review>>> getReview(@Path("uuid") String uuid);

    @POST("reviews")
    Observable<ApiResponse<Review>> submitReview(@Body ReviewRequest request);

    @PUT("reviews")
    Observable<ApiResponse<Review>> updateReview(@Body ReviewUpdateRequest request);

    /**
     * Retrofit's DELETE annotation cannot carry a body, so the generic HTTP annotation with
     * hasBody set sends the uuid in the request body.
     */
    @HTTP(method = "DELETE", path = "reviews", hasBody = true)
    Observable<ApiResponse<Review>> deleteReview(@Body UuidBody body);

    @GET("users/{uuid}/reviews")
    Observable<ApiResponse<List<Review>>> getReviewsWrittenByUser(@Path("uuid") String userUuid, @Query("offset") int offset);

    @POST("favourites")
    Observable<ApiResponse<Favourite>> addFavourite(@Body PlaceBody body);

    /**
     * The same body-carrying DELETE form, here with a UuidPayload.
     */
    @HTTP(method = "DELETE", path = "favourites", hasBody = true)
    Observable<ApiResponse<Favourite>> removeFavourite(@Body UuidPayload body);

    /**
     * Favourites come back as Place objects, not Favourite objects.
     */
    @GET("users/{uuid}/favourites")
    Observable<ApiResponse<List<Place>>> getFavouritePlaces(@Path("uuid") String userUuid, @Query("offset") int offset);
}
