/*
 * Lets the user find a place to review, either by typing a query or by using the device location,
 * and opens the review writer for a tapped place. Text edits and location-button clicks arrive as
 * Rx streams that call PlaceSearchViewModel. Its places LiveData is observed and drawn by
 * renderResults as a list, a hint, a spinner or a no-results panel. Permission and
 * location-settings answers come back through onRequestPermissionsResult and onActivityResult,
 * keyed by the request codes, and both end in updateLocationState. All Rx subscriptions share one
 * CompositeSubscription that is cleared when the view is destroyed.
 */
package nl.selsaren.gohere.ui.places

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.crashlytics.android.Crashlytics
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxTextView
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent
import com.radr.app.R
import com.squareup.picasso.Picasso

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_place_search.*

import nl.selsaren.gohere.extensions.hasAnyPermission
import nl.selsaren.gohere.extensions.hideKeyboard
import nl.selsaren.gohere.extensions.showSettingsDialog
import nl.selsaren.gohere.extensions.showSnackbarWithAction
import nl.selsaren.gohere.model.Place
import nl.selsaren.gohere.model.resource.GHStatus
import nl.selsaren.gohere.model.resource.Resource
import nl.selsaren.gohere.ui.common.BaseFragment
import nl.selsaren.gohere.ui.common.MainActivity
import nl.selsaren.gohere.ui.reviews.ReviewWriteActivity
import nl.selsaren.gohere.util.ListUpdater
import nl.selsaren.gohere.util.RecyclerViewUtils

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.subscriptions.CompositeSubscription

class PlaceSearchFragment : BaseFragment(), Observer<Resource<List<Place>>>, PlaceSearchView {

    private lateinit var placeSearchViewModel: PlaceSearchViewModel
    /**
     * Holds every Rx subscription made for the current view; clear() in onDestroyView unsubscribes
     * them but keeps the container usable when a new view is created.
     */
    private val subscriptions = CompositeSubscription()
    private lateinit var adapter: PlaceSearchAdapter

    companion object {

        /**
         * Request code for the check at startup and after returning from settings; a grant under
         * it only fetches the last known location.
         */
        const val REQ_CODE_LOC = 201
        /**
         * Request code used by the location button; a grant under it starts continuous location
         * updates and checks the button.
         */
        const val REQ_CODE_LOC_PERM = 202
        /**
         * Request code for the system dialog that asks to switch location services on, answered in
         * onActivityResult.
         */
        const val REQUEST_CODE_LOCATION_SERVICE_PERM = 203
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_place_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Builds the list, wires the text and button streams, then binds the view model. The final
     * permission check must come after the view model is assigned, because updateLocationState
     * calls it.
     */
    private fun setupViews() {
        (activity as? MainActivity)?.let {
            // Flattens the app bar and gives the search bar the toolbar elevation instead, so the
            // shadow falls below the search bar; the app bar is changed only when hosted by
            // MainActivity.
            ViewCompat.setElevation(it.appBarLayout, 0f)
        }
        ViewCompat.setElevation(placeSearchSearchBarContainer, resources.getDimension(R.dimen.toolbar_elevation))
        adapter = PlaceSearchAdapter(this, R.layout.list_item_place_for_review, PlaceDiffCallback())

        val manager = LinearLayoutManager(context)
        with(placeSearchList) {
            addItemDecoration(DividerItemDecoration(this@PlaceSearchFragment.context, manager.orientation))
            layoutManager = manager
            adapter = this@PlaceSearchFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls with the last row visible ask for the next page, and
                    // every such scroll event asks again.
                    if (dy > 0 && RecyclerViewUtils.isLastItemVisible(recyclerView)) {
                        placeSearchViewModel.requestNextPage()
                    }
                }
            })
        }

        // skip(1) drops the event RxBinding emits on subscribe, blank text never searches, and
        // debounce waits for a 300 ms pause in typing. Debounce emits on a background scheduler,
        // so the stream moves back to the main thread before touching views.
        subscriptions.add(RxTextView.afterTextChangeEvents(placeSearchSearchField)
                .skip(1)
                .filter(NonEmptyTextMapper)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val bundle = Bundle()
                    bundle.putString("query", it.editable().toString())
                    analyticsTracker.get().trackEventWithParams("review_search_place", bundle)
                    // A typed query takes over from a location search, so the location toggle is
                    // switched off.
                    placeSearchLocationButton.setChecked(false)
                    placeSearchViewModel.search(it.editable().toString())
                })

        // The checked state is read when the debounced click is delivered: an unchecked button
        // starts the permission flow with REQ_CODE_LOC_PERM, and a checked one is switched off.
        subscriptions.add(RxView.clicks(placeSearchLocationButton)
                .debounce(300, TimeUnit.MILLISECONDS)
                .map { placeSearchLocationButton.isChecked }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isChecked ->
                    if (!isChecked) {
                        checkLocationPermission(REQ_CODE_LOC_PERM)
                    } else {
                        placeSearchLocationButton.setChecked(false)
                        // With no query to fall back on, the list is emptied and the location hint
                        // is shown again.
                        if (placeSearchSearchField.text.length == 0) {
                            adapter.updatePlaces(listOf())
                            location_search_hint.visibility = View.VISIBLE
                            placeSearchNoResults.visibility = View.GONE
                        }
                    }
                })

        placeSearchViewModel = ViewModelProviders.of(this).get(PlaceSearchViewModel::class.java)
        // Observed with the view's lifecycle, so results stop arriving once the view is destroyed.
        placeSearchViewModel.places.observe(viewLifecycleOwner, this)
        checkLocationPermission(REQ_CODE_LOC)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clears results when the field becomes fully empty; whitespace-only text passes neither
        // this filter nor the search filter, so it changes nothing.
        subscriptions.add(RxTextView.afterTextChangeEvents(placeSearchSearchField)
                .skip(1)
                .filter(EmptyTextMapper)
                .subscribe {
                    placeSearchViewModel.clearResults()
                })
    }

    /**
     * Requests both location permissions if neither is held, or if the context is gone. Otherwise
     * it empties the field and applies the location state for reqCode, as a grant in
     * onRequestPermissionsResult does.
     */
    private fun checkLocationPermission(reqCode: Int) {
        if (context?.hasAnyPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) != true) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), reqCode)
        } else {
            // An empty field never reaches the search stream, and the empty-text stream, once
            // attached, clears old results.
            placeSearchSearchField.setText("")
            updateLocationState(reqCode)
        }
    }

    private fun updateLocationState(reqCode: Int) {
        // Example: 202 (REQ_CODE_LOC_PERM) starts updates and checks the button, while 201
        // (REQ_CODE_LOC) only asks for the last location.
        val isLocPermissionReq = reqCode == REQ_CODE_LOC_PERM
        if (isLocPermissionReq) {
            placeSearchViewModel.startLocationUpdates()
            placeSearchLocationButton.setChecked(isLocPermissionReq)
        } else {
            placeSearchViewModel.updateLastLocation()
        }
    }

    override fun onPlaceClick(place: Place) {
        activity?.let {
            ReviewWriteActivity.startWithPlace(it, place)
        }
    }

    override fun onChanged(it: Resource<List<Place>>?) {
        renderResults(it)
    }

    private fun renderResults(it: Resource<List<Place>>?) {
        if (it == null) return
        when (it.status) {
            GHStatus.SUCCESS -> {
                placeSearchProgressBar.visibility = View.GONE
                placeSearchNoResults.visibility = View.GONE
                val isQueryNotBlank = !placeSearchSearchField.text.isNullOrBlank()
                // Null data falls to the else branch, which hides both panels and then passes null
                // to the adapter. Empty data shows the no-results panel when a query is typed, and
                // the location hint otherwise.
                if (it.data?.isEmpty() == true) {
                    if (isQueryNotBlank) {
                        view?.let {
                            it.hideKeyboard()
                        }
                        placeSearchNoResults.visibility = View.VISIBLE
                        noResultsDescription.text = getString(R.string.no_places_found)
                        noResultsButton.visibility = View.GONE
                        location_search_hint.visibility = View.GONE
                        Picasso.with(context).load(R.drawable.cloud_error).into(noResultsImage)
                    } else {
                        placeSearchNoResults.visibility = View.GONE
                        location_search_hint.visibility = View.VISIBLE
                    }

                } else {
                    placeSearchNoResults.visibility = View.GONE
                    location_search_hint.visibility = View.GONE
                }
                // The adapter is updated in every success case, so an empty result also removes
                // the old rows.
                adapter.updatePlaces(it.data)
            }
            GHStatus.LOADING -> {
                placeSearchProgressBar.visibility = View.VISIBLE
                placeSearchNoResults.visibility = View.GONE
                location_search_hint.visibility = View.GONE
            }
            GHStatus.ERROR -> {
                placeSearchProgressBar.visibility = View.GONE
                (it.throwable as? ApiException)?.let {
                    location_search_hint.visibility = View.GONE
                    placeSearchNoResults.visibility = View.VISIBLE
                    noResultsDescription.text = getString(R.string.location_disabled)
                    noResultsButton.text = getString(R.string.enable)
                    noResultsButton.setOnClickListener {
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                    Picasso.with(context).load(R.drawable.cloud_broken).into(noResultsImage)
                    when (it.statusCode) {
                        // When the exception can be resolved, a system dialog asks to turn
                        // location on, and its answer arrives in onActivityResult under
                        // REQUEST_CODE_LOCATION_SERVICE_PERM. A failure to launch the dialog is
                        // only logged.
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                            val resolvableApiException = it as? ResolvableApiException
                            resolvableApiException?.let {
                                try {
                                    it.startResolutionForResult(activity, REQUEST_CODE_LOCATION_SERVICE_PERM)
                                } catch (e: IntentSender.SendIntentException) {
                                    Crashlytics.logException(e)
                                }
                            }
                        }
                    }

                    // Returning here skips the generic load-error handling below.
                    return
                }
                // With no rows shown, the error replaces the list with a panel whose button
                // resubscribes the requests. When rows exist they stay, and a snackbar retries the
                // next page instead.
                if (adapter.itemCount == 0) {
                    view?.let {
                        it.hideKeyboard()
                    }
                    placeSearchNoResults.visibility = View.VISIBLE
                    noResultsDescription.text = getString(R.string.error_loading_places)
                    noResultsButton.visibility = View.VISIBLE
                    noResultsButton.setOnClickListener {
                        placeSearchViewModel.resubscribePlaceRequests()
                    }
                    Picasso.with(context).load(R.drawable.cloud_broken).into(noResultsImage)
                } else {
                    view?.let {
                        it.showSnackbarWithAction(getString(R.string.error_loading_places)) {
                            placeSearchViewModel.requestNextPage()
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQ_CODE_LOC comes back from the settings dialog shown after a denial, and the
        // permission is checked again whatever the result. The location-services dialog is
        // followed up only when the user accepted it.
        when (requestCode) {
            REQ_CODE_LOC -> {
                checkLocationPermission(REQ_CODE_LOC)
            }
            REQUEST_CODE_LOCATION_SERVICE_PERM -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        checkLocationPermission(REQ_CODE_LOC)
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Counts as granted if either coarse or fine location was granted; a cancelled request
        // with empty arrays counts as denied.
        val perm = permissions.indices.any {
            grantResults[it] == PackageManager.PERMISSION_GRANTED
                    && (permissions[it] == Manifest.permission.ACCESS_COARSE_LOCATION
                    || permissions[it] == Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (perm) {
            placeSearchSearchField.setText("")
            // The request code becomes the reqCode for updateLocationState, so a grant from the
            // button starts updates while a startup grant only fetches the last location.
            updateLocationState(requestCode)
        } else {
            placeSearchLocationButton.setChecked(false)
            activity?.let {
                // After a denial, a false rationale flag for both permissions means the system
                // will no longer show the permission prompt.
                val needRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                        it,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(
                        it,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                // No rationale to show: point the user to the settings instead
                if (!needRationale) {
                    it.showSettingsDialog(
                            getString(R.string.location_permission_denied),
                            REQ_CODE_LOC)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the text and click streams together with the view they read from; onViewCreated and
        // onActivityCreated add fresh ones for the next view.
        subscriptions.clear()
    }

    /**
     * Matches rows by googlePlaceId, and contents count as the same whenever the ids match, so two
     * places with one id are treated as unchanged.
     */
    class PlaceDiffCallback : ListUpdater.ItemCallback<Place> {
        override fun areItemsTheSame(oldItem: Place, newItem: Place): Boolean {
            return oldItem.googlePlaceId == newItem.googlePlaceId
        }
        override fun areContentsTheSame(oldItem: Place, newItem: Place): Boolean {
            return areItemsTheSame(oldItem, newItem)
        }
    }

    /**
     * Keeps events whose text has at least one non-whitespace character.
     */
    private object NonEmptyTextMapper : Func1<TextViewAfterTextChangeEvent, Boolean> {
        override fun call(event: TextViewAfterTextChangeEvent): Boolean? {
            return event.editable()?.isNotBlank()
        }
    }

    /**
     * Keeps events whose text has length zero; a null editable yields null.
     */
    private object EmptyTextMapper : Func1<TextViewAfterTextChangeEvent, Boolean> {
        override fun call(event: TextViewAfterTextChangeEvent): Boolean? {
            return event.editable()?.isEmpty()
        }
    }
}
