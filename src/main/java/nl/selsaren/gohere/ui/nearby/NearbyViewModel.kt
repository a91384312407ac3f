/*
 * Holds the nearby-places screen state and turns category choices, paging requests and device
 * location into a LiveData stream of loading, success and error resources. Category sets go into a
 * subject that subscribeToSearch merges with page-count events, and each resulting pair reaches
 * loadPlaces, which asks placeController for places and writes the results to the LiveData. The
 * LiveData exists only after getPlaces is first called, so results are dropped until then. When no
 * location is known, loadPlaces calls refreshLocation instead, and a location that arrives while
 * the list is empty starts a first load.
 */
package nl.selsaren.gohere.ui.nearby

import android.annotation.SuppressLint
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.Context
import android.location.Location
import android.telephony.TelephonyManager
import com.google.android.gms.maps.model.LatLngBounds
import nl.selsaren.gohere.controllers.App
import nl.selsaren.gohere.controllers.LocationProvider
import nl.selsaren.gohere.controllers.PlaceController
import nl.selsaren.gohere.b.AppComponent
import nl.selsaren.gohere.model.Category
import nl.selsaren.gohere.model.GHPlace
import nl.selsaren.gohere.model.resource.GHResource
import nl.selsaren.gohere.util.CountryUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import rx.subscriptions.Subscriptions
import java.util.HashSet
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class NearbyViewModel : ViewModel() {
    @field:[Inject]
    lateinit var placeController: PlaceController
    @field:[Inject]
    lateinit var locationController: LocationProvider
    private var placesLiveData: MutableLiveData<GHResource<List<GHPlace>>>? = null
    private var lastLocation: Location? = null

    private var placesSubscription = Subscriptions.empty()
    private var searchSubscription = Subscriptions.empty()
    private var locationSubscription = Subscriptions.empty()

    private val enabledCategoriesSubject = BehaviorSubject.create<Set<Category>>()
    private var categories = HashSet<Category>()

    private val countSubject = PublishSubject.create<Int>()

    init {
        // Fills the injected fields at construction; if the app component is null they stay
        // uninitialized and the first access to them throws.
        inject(App.getInstance().appComponent)
    }

    fun inject(appComponent: AppComponent?) {
        appComponent?.injectNearbyViewModel(this)
    }

    /**
     * The country code is taken from the network first, then the SIM, then CountryUtils, with each
     * fallback used only when the previous value is an empty string.
     */
    fun getCountryBounds(): LatLngBounds {
        val context = App.getInstance().applicationContext
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var simCountry = telephonyManager.networkCountryIso
        if (simCountry.isEmpty()) {
            simCountry = telephonyManager.simCountryIso
        }
        if (simCountry.isEmpty()) {
            simCountry = CountryUtils.getCountryCode(context)
        }
        return locationController.getCountryBounds(simCountry)
    }

    fun subscribeToSearch() {
        //New search query should reset count to zero.
        searchSubscription?.unsubscribe()
        // Category changes are debounced by 300 ms and paired with 0 to start a fresh search.
        // Count events are paired with the current categories to request the next page. A pair
        // equal to the one just emitted is not loaded again.
        searchSubscription = Observable.merge(
                enabledCategoriesSubject.asObservable()
                        .debounce(300, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()
                        .map { Pair(it, 0) },
                countSubject.asObservable().switchMap { count ->
                    return@switchMap enabledCategoriesSubject.first().map { Pair(it, count) }
                })
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Runs on the main thread because of observeOn, so LiveData values are set
                    // directly.
                    loadPlaces(it.first, it.second)
                }
    }

    @Suppress("unused")
    fun postPermissionError() {
        //send exception as the last value so that the UI can process it when it is ready
        placesLiveData?.value = GHResource.error<List<GHPlace>>(LocationPermissionException(), null)

    }

    fun getPlaces(): LiveData<GHResource<List<GHPlace>>> {
        // Lazily creates the LiveData once and returns that same instance on later calls.
        return placesLiveData ?: MutableLiveData<GHResource<List<GHPlace>>>().also { placesLiveData = it }
    }

    fun getLastLocationOrNull(): Location? {
        return lastLocation
    }

    class LocationPermissionException : RuntimeException()

    /**
     * Emits the number of places currently shown, so 20 loaded places request the next page with
     * offset 20; nothing is emitted while there is no data.
     */
    fun publishCount() {
        val count = placesLiveData?.value?.data?.size
        if (count != null)
            countSubject.onNext(count)
    }

    private fun loadPlaces(categories: Set<Category>, previousCount: Int) {
        // Cancels any running load so a stale result cannot overwrite the new query's data.
        if (!placesSubscription.isUnsubscribed) {
            placesSubscription.unsubscribe()
        }
        val lastLocation = lastLocation
        if (lastLocation == null) {
            //No location known yet, request it first.
            refreshLocation()
        } else {
            placesSubscription = placeController
                    .getFilteredNearbyPlaces(lastLocation, categories, RADIUS, previousCount)
                    .map {
                        // A positive offset appends the new page to what is shown, for example 20
                        // existing plus 10 new gives 30; with no existing data, the new page alone
                        // is used.
                        val list: List<GHPlace> = if (previousCount > 0) {
                            (placesLiveData?.value?.data?.plus(it)) ?: it
                        } else it
                        GHResource.success(list)
                    }
                    //set data mode to loading but keep the data from the past computation if it
                    //exists
                    .startWith(GHResource.loading(placesLiveData?.value?.data))
                    //return previous data with the exception if an exception occurred
                    .onErrorReturn { throwable -> GHResource.error(throwable, placesLiveData?.value?.data) }
                    .subscribe(this::setPlacesResourceFor)
        }
    }

    private fun setPlacesResourceFor(resource: GHResource<List<GHPlace>>) {
        placesLiveData?.value = resource
    }

    fun setEnabledCategories(categories: Set<Category>) {
        // The plain field feeds hasCategories and hasSingleCategory at once, while the subject's
        // consumers see the change only after the debounce.
        this.categories = categories as HashSet<Category>
        enabledCategoriesSubject.onNext(categories)
    }

    fun hasCategories() = categories.isNotEmpty()

    override fun onCleared() {
        super.onCleared()
        // Stops all three pipelines so none of them writes to the LiveData after the ViewModel is
        // cleared.
        placesSubscription.unsubscribe()
        searchSubscription.unsubscribe()
        locationSubscription.unsubscribe()
    }

    @SuppressLint("MissingPermission")
    fun refreshLocation() {
        // Only one location request is active at a time; a new call cancels the previous one.
        locationSubscription.unsubscribe()
        locationSubscription = locationController.getLocation()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            this.lastLocation = it
                            // Loads only if nothing is shown yet and a non-empty category set has
                            // already been published, so a later location update does not replace
                            // a list that is already displayed.
                            if (placesLiveData?.value?.data.isNullOrEmpty() && enabledCategoriesSubject.hasValue() && enabledCategoriesSubject.value.isNotEmpty()) {
                                //load places for the new location if none are shown yet
                                loadPlaces(enabledCategoriesSubject.value, 0)
                            }
                        },
                        {
                            // On failure keeps the current list and attaches the error; this does
                            // nothing if getPlaces was never called.
                            placesLiveData?.run { value = GHResource.error(it, value?.data) }
                        })
    }

    fun hasSingleCategory() = categories.size == 1

    companion object {
        /**
         * The same radius value is passed on every call to getFilteredNearbyPlaces.
         */
        private const val RADIUS = 20
    }
}
