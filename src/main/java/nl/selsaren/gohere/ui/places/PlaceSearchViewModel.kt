/*
 * Holds place search state for the search screen and exposes it as a LiveData of Resource lists.
 * Search text, location fixes and next-page calls all emit request parameters into one subject. A
 * switchMap turns each distinct set of parameters into a place search. Loading, search results and
 * location errors are merged into one stream that writes the list and the next page token on the
 * main thread. The last location is cached so that text searches can be tied to it.
 */
package nl.selsaren.gohere.ui.places

import android.annotation.SuppressLint
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.location.Location
import javax.inject.Inject
import nl.selsaren.gohere.b.AppComponent
import nl.selsaren.gohere.controllers.App
import nl.selsaren.gohere.controllers.LocationProvider
import nl.selsaren.gohere.controllers.PlaceController
import nl.selsaren.gohere.model.Place
import nl.selsaren.gohere.model.resource.Resource
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject
import rx.subscriptions.Subscriptions

class PlaceSearchViewModel : ViewModel() {

    @Inject lateinit var placeController: PlaceController
    @Inject lateinit var locationController: LocationProvider
    private lateinit var placeSubscription: Subscription

    /**
     * Holds the token from the most recent result, which requestNextPage uses for the following
     * page. It is reset by clearResults.
     */
    private var nextPageToken = null as String?
    private val placeRequestParamSubject = BehaviorSubject.create<PlaceRequestParams>()
    private val errorSubject = BehaviorSubject.create<Throwable>()
    private val placeLiveData = MutableLiveData<Resource<List<Place>>>()
    /**
     * Requests equal to the previous one, by data-class equality, are dropped. share lets the
     * search branch and the loading branch use one upstream.
     */
    private val placeRequestChanges = placeRequestParamSubject.distinctUntilChanged().share()

    val places : LiveData<Resource<List<Place>>>
        get() = placeLiveData


    init {
        // Injection has to come before the subscription, because the switchMap reads
        // placeController on the first request.
        inject(App.getInstance().appComponent)
        subscribeToPlaceRequests()
    }

    fun inject(component: AppComponent?) {
        component?.injectPlaceSearchViewModel(this)
    }

    private fun subscribeToPlaceRequests() {
        placeSubscription = placeRequestChanges.switchMap {
            // switchMap drops the search still in flight when new parameters arrive. The request's
            // own token is paired with the result, which then decides between replacing the list
            // and appending to it.
            placeController.searchPlaces(it.query, it.location, it.nextPageToken).map { p -> p to it.nextPageToken }

        }.map {
            val newPlaces = it.first
            val nextPage = it.second
            Pair(
                Resource.success(
                    if (nextPage == null && nextPage != FIXED_NEXT_TOKEN) {
                        newPlaces.data // start at scratch
                    } else {
                        placeLiveData.value?.data?.plus(newPlaces.data) ?: newPlaces.data // add to existing, or go for incoming data if existing is null
                    }), newPlaces.nextPageToken)

        }.mergeWith(placeRequestChanges.map {
            // Each distinct request first shows loading while keeping the current list and token.
            Pair(Resource.loading(placeLiveData.value?.data), nextPageToken)

        }).mergeWith(errorSubject.map {
            Pair(Resource.error(it, placeLiveData.value?.data), nextPageToken)

        }).onErrorReturn {
            // onErrorReturn emits this one error and then ends the stream. After that no requests
            // are served until resubscribePlaceRequests runs.
            Pair(Resource.error(it, placeLiveData.value?.data), nextPageToken)

        }.observeOn(AndroidSchedulers.mainThread()).subscribe {
            placeLiveData.value = it.first
            nextPageToken = it.second
        }
    }

    fun requestNextPage() {
        if (placeRequestParamSubject.hasValue()) {
            val value = placeRequestParamSubject.value
            // When the token is null the fixed marker is sent instead. Because it is non-null the
            // result is appended, and asking again with the same parameters is dropped as
            // unchanged.
            placeRequestParamSubject.onNext(value.copy(nextPageToken = nextPageToken ?: FIXED_NEXT_TOKEN))
        }
    }

    fun search(query: String) {
        // This uses lastLocation as cached so far, which is null until a location has arrived.
        placeRequestParamSubject.onNext(PlaceRequestParams(lastLocation, query, null))
    }

    fun resubscribePlaceRequests() {
        placeSubscription.unsubscribe()
        subscribeToPlaceRequests()
    }

    private var lastLocation: Location? = null
    private var locationSubscription : Subscription = Subscriptions.unsubscribed()

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        if (!locationSubscription.isUnsubscribed) {
            locationSubscription.unsubscribe()
        }

        // A cached location is reused without a new fix. The search it starts has no query text
        // and begins a fresh list.
        locationSubscription = (if(lastLocation != null) {
                Observable.just(lastLocation)
            } else {
                locationController.getLocation()
            }).subscribe({
                placeRequestParamSubject.onNext(PlaceRequestParams(it, null, null))
            }, {
                // Location errors come through the error branch, showing an error while keeping
                // the current list.
                errorSubject.onNext(it)
            })
    }

    fun clearResults() {
        placeLiveData.value = Resource.success(emptyList())
        nextPageToken = null
    }

    override fun onCleared() {
        super.onCleared()

        placeSubscription.unsubscribe()
        locationSubscription.unsubscribe()
    }

    @SuppressLint("MissingPermission")
    fun updateLastLocation() {
        // Skipped while any location subscription is active. That subscription shares this field,
        // so startLocationUpdates cancels a pending update.
        if (locationSubscription.isUnsubscribed) {
            locationSubscription = locationController.getLocation()
                .onErrorResumeNext { Observable.empty<Location>() }
                .subscribe {
                    lastLocation = it
            }
        }
    }

    companion object {
        private const val FIXED_NEXT_TOKEN = "last-page-token"
    }
    private data class PlaceRequestParams(val location: Location?, val query: String?, val nextPageToken: String?)
}
