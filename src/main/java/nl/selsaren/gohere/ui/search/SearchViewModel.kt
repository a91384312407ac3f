/*
 * Backs a search screen with three flows. Typed text goes through querySubject into autocomplete
 * suggestions. A chosen suggestion goes through placeSubject into a geocoded location and then
 * pages of places. requestReview saves the chosen place. Each result is a LiveData of Resource
 * that its getter creates on first call; until then the matching setter does nothing.
 * getPlaceResults builds the two observables that loadPlaces merges, so loadPlaces must not run
 * before it, and onCleared releases every held subscription.
 */
package nl.selsaren.gohere.ui.search

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Bundle
import nl.selsaren.gohere.analytics.Tracker
import nl.selsaren.gohere.b.AppComponent
import nl.selsaren.gohere.controllers.App
import nl.selsaren.gohere.controllers.PlaceController
import nl.selsaren.gohere.extensions.onErrorRunAction
import nl.selsaren.gohere.model.Place
import nl.selsaren.gohere.model.PlaceResult
import nl.selsaren.gohere.model.PlaceSuggestion
import nl.selsaren.gohere.model.resource.Resource
import nl.selsaren.gohere.ui.common.SingleLiveEvent
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import rx.subscriptions.Subscriptions

class SearchViewModel : ViewModel() {

    /**
     * Filled by injectSearchViewModel from attach; if the app component is null, this and
     * analyticsTracker stay uninitialized and any access throws.
     */
    lateinit var placeController: PlaceController

    lateinit var analyticsTracker: Tracker

    /**
     * These holders stay null until their getter runs, so setters called earlier drop their value.
     */
    private var autocompleteResults: MutableLiveData<Resource<List<PlaceSuggestion>>>? = null
    private var placeResults: MutableLiveData<Resource<List<Place>>>? = null
    private var placeDetailsResult: SingleLiveEvent<Resource<Place>>? = null

    private lateinit var placeChangeObservable: Observable<Pair<PlaceResult?, Int>>
    private lateinit var pageChangeObservable: Observable<Pair<PlaceResult?, Int>>

    /**
     * A PublishSubject, so queries sent before getAutocompleteResults subscribes are lost.
     */
    private val querySubject = PublishSubject.create<String>()
    /**
     * A BehaviorSubject keeps the last chosen suggestion, so requestReview's first() gets it even
     * if it was chosen earlier.
     */
    private val placeSubject = BehaviorSubject.create<PlaceSuggestion>()
    /**
     * Carries the offset for the next page, which is the count of places already loaded.
     */
    private val paginationSubject = PublishSubject.create<Int>()

    /**
     * These start unsubscribed so requestReview's first check passes and onCleared can unsubscribe
     * them without a null check.
     */
    private var autocompleteSubscription: Subscription = Subscriptions.unsubscribed()
    private var placesSubscription: Subscription = Subscriptions.unsubscribed()
    private var requestReviewPlaceSubscription: Subscription = Subscriptions.unsubscribed()

    init {
        attach(App.getInstance().getAppComponent())
    }

    fun attach(appComponent: AppComponent?) {
        appComponent?.injectSearchViewModel(this)
    }

    fun getAutocompleteResults(): LiveData<Resource<List<PlaceSuggestion>>> {
        if (autocompleteResults == null) {
            autocompleteResults = MutableLiveData()

            // switchMap drops a lookup still in flight when a newer query arrives. An empty query
            // skips the controller and yields an empty list. A failed lookup becomes empty, so
            // that query emits nothing and the stream keeps running.
            autocompleteSubscription = querySubject
                    .switchMap { autoCompleteQuery ->
                        if (autoCompleteQuery.isEmpty()) {
                            Observable.just(emptyList<PlaceSuggestion>())
                        } else {
                            placeController.autoCompletePlaces(autoCompleteQuery)
                                    .onErrorResumeNext(Observable.empty())
                        }
                    }
                    .map(ListToSuccessMapper)
                    .onErrorReturn(ListErrorToResourceMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { resource -> setAutocompleteResults(resource) }
        }

        return autocompleteResults!!
    }

    fun getPlaceResults(): LiveData<Resource<List<Place>>> {
        if (placeResults == null) {
            placeResults = MutableLiveData()

            // replay(1).refCount shares the latest geocoded pair, so a page request reuses the
            // current location without geocoding again.
            placeChangeObservable = placeSubject.asObservable()
                    .switchMap(PlaceGeocoder(this))
                    .replay(1)
                    .refCount()

            // Pairs each requested offset with the current location; e.g. a place with 20 loaded
            // items and offset 20 gives (place, 20).
            pageChangeObservable = paginationSubject.asObservable().flatMap { page ->
                placeChangeObservable.first().map { (placeResult, _) -> Pair(placeResult, page) }
            }

            loadPlaces()
        }

        return placeResults!!
    }

    fun loadPlaces() {
        // Cancels the previous chain so two merged streams never write to placeResults at once.
        if (!placesSubscription.isUnsubscribed) {
            placesSubscription.unsubscribe()
        }

        // distinctUntilChanged drops a repeated request, e.g. loadNextPage called twice before
        // page 20 arrives. switchMap cancels an older page load when a newer request comes.
        placesSubscription = Observable.merge(placeChangeObservable, pageChangeObservable)
                .distinctUntilChanged()
                .switchMap(PlacePageLoader(this))
                .observeOn(AndroidSchedulers.mainThread())
                .map { pair ->
                    val previousItems = placeResults?.value?.data
                    val (newItems, page) = pair
                    // Any offset above 0 appends: 20 items held plus 15 new at offset 20 gives 35.
                    // Offset 0 replaces the list.
                    val items = if (previousItems != null && page > 0) {
                        previousItems + newItems
                    } else {
                        newItems
                    }
                    Resource.success(items)
                }
                .onErrorReturn { Resource.error(it, placeResults?.value?.data) }
                .subscribe { placesResult -> setPlacesResult(placesResult) }
    }

    private fun setPlacesError(throwable: Throwable) {
        // Keeps the current list next to the error so the screen can still show it.
        val errorResource = Resource.error<List<Place>>(throwable, placeResults?.value?.data)
        // may be called off the main thread
        placeResults?.postValue(errorResource)
    }

    fun loadNextPage() {
        // Does nothing while no list is loaded.
        placeResults?.value?.data?.size?.let {
            paginationSubject.onNext(it)
        }
    }

    fun getPlaceDetails(): LiveData<Resource<Place>> {
        // Nothing subscribes here; only requestReview fills this event.
        if (placeDetailsResult == null) {
            placeDetailsResult = SingleLiveEvent()
        }

        return placeDetailsResult!!
    }

    fun requestReview(): Unit {
        // Ignores calls while a save is in flight. Once first() completes, the subscription is
        // unsubscribed and a new request may start. If no place is chosen yet, it waits for one.
        // It emits loading first, then success or error.
        if (requestReviewPlaceSubscription.isUnsubscribed) {
            requestReviewPlaceSubscription = placeSubject
                    .first()
                    .flatMap { placeController.saveGooglePlace(it) }
                    .map(PlaceToSuccessMapper)
                    .startWith(Resource.loading<Place>(null))
                    .onErrorReturn(PlaceErrorToResourceMapper)
                    .subscribe { resource -> setPlaceDetails(resource) }
        }
    }

    /**
     * Geocodes a suggestion's description and keeps the first candidate that has a location,
     * paired with offset 0.
     */
    private class PlaceGeocoder(private val viewModel: SearchViewModel) : Func1<PlaceSuggestion, Observable<Pair<PlaceResult?, Int>>> {

        override fun call(place: PlaceSuggestion): Observable<Pair<PlaceResult?, Int>> {
            val locatedPlace = viewModel.placeController.getCitiesForAddress(place.description)
                    .map(FirstLocatedPlaceMapper)
            return locatedPlace.onErrorRunAction { viewModel.setPlacesError(it) }
        }

        private object FirstLocatedPlaceMapper : Func1<List<PlaceResult>, Pair<PlaceResult?, Int>> {

            override fun call(locatedPlaces: List<PlaceResult>): Pair<PlaceResult?, Int> {
                // find the first place with a known location
                val placeResult = locatedPlaces.firstOrNull { it.toLocation() != null }
                // start at offset 0
                return Pair(placeResult, 0)
            }
        }
    }

    /**
     * Loads one page at the given offset and returns the offset with it, so loadPlaces can choose
     * between append and replace.
     */
    private class PlacePageLoader internal constructor(private val viewModel: SearchViewModel) : Func1<Pair<PlaceResult?, Int>, Observable<Pair<List<Place>, Int>>> {

        override fun call(pair: Pair<PlaceResult?, Int>): Observable<Pair<List<Place>, Int>> {
            val (placeResult, offset) = pair
            // A null place or one without a location skips the controller and gives an empty page.
            val result = if (placeResult?.toLocation() != null)
                viewModel.placeController.getPlaces(placeResult.toLocation()!!, offset)
            else
                Observable.just(emptyList<Place>())
            return result
                    .map { places -> places to offset }
                    .onErrorRunAction { viewModel.setPlacesError(it) }
        }
    }

    fun search(query: String) {
        querySubject.onNext(query)
        // Set after onNext because the result is delivered later on the main thread and then
        // replaces this loading state.
        setAutocompleteResults(Resource.loading(null))
    }

    fun selectPlace(place: PlaceSuggestion) {
        val params = Bundle()
        params.putString("search_term", place.description)
        // Logs the chosen description before triggering geocoding.
        analyticsTracker.trackEventWithParams("view_search_results", params)

        placeSubject.onNext(place)
        setPlacesResult(Resource.loading(null))
    }

    fun clearPlaces() {
        // Shows an empty list but leaves any load in flight running, which can overwrite it.
        setPlacesResult(Resource.success(emptyList()))
    }

    private fun setAutocompleteResults(autoCompleteResults: Resource<List<PlaceSuggestion>>) {
        // These setters use value, which LiveData allows only on the main thread; the upstream
        // chains switch to it with observeOn.
        this.autocompleteResults?.value = autoCompleteResults
    }

    private fun setPlacesResult(placeResult: Resource<List<Place>>) {
        this.placeResults?.value = placeResult
    }

    private fun setPlaceDetails(placeDetails: Resource<Place>) {
        this.placeDetailsResult?.value = placeDetails
    }

    override fun onCleared() {
        // Unsubscribing ends all three chains so no late result reaches the LiveData holders.
        super.onCleared()

        autocompleteSubscription.unsubscribe()
        placesSubscription.unsubscribe()
        requestReviewPlaceSubscription.unsubscribe()
    }

    private object ListToSuccessMapper : Func1<List<PlaceSuggestion>, Resource<List<PlaceSuggestion>>> {
        override fun call(autocompleteResults: List<PlaceSuggestion>): Resource<List<PlaceSuggestion>> {
            return Resource.success(autocompleteResults)
        }
    }

    private object ListErrorToResourceMapper : Func1<Throwable, Resource<List<PlaceSuggestion>>> {
        override fun call(error: Throwable): Resource<List<PlaceSuggestion>> {
            // Errors carry no data, so any earlier suggestions are not kept.
            return Resource.error(error, null)
        }
    }

    private object PlaceToSuccessMapper : Func1<Place, Resource<Place>> {
        override fun call(place: Place): Resource<Place> {
            return Resource.success(place)
        }
    }

    private object PlaceErrorToResourceMapper : Func1<Throwable, Resource<Place>> {
        override fun call(throwable: Throwable): Resource<Place> {
            // A failed save carries no place data.
            return Resource.error(throwable, null)
        }
    }
}
