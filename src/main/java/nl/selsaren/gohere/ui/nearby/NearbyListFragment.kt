/*
 * Shows nearby places as a list backed by a NearbyViewModel that is obtained from the parent
 * fragment, and reacts to each Resource the view model publishes. onViewCreated calls setupList,
 * which builds the adapter and scroll listener, fetches the view model and only then registers
 * this fragment as observer, so onChanged always finds the adapter ready. onChanged switches
 * between the progress bar, the list and a no-results panel whose text, image and button action
 * depend on the status and error type. Scrolling down to the last item, or tapping a snackbar
 * action, asks the view model to publishCount.
 */
package nl.selsaren.gohere.ui.nearby

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.common.api.ApiException
import com.radr.app.R
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_nearby_list.*
import nl.selsaren.gohere.extensions.showSnackbarWithAction
import nl.selsaren.gohere.model.Place
import nl.selsaren.gohere.model.resource.GHStatus
import nl.selsaren.gohere.model.resource.Resource
import nl.selsaren.gohere.ui.common.BaseFragment
import nl.selsaren.gohere.ui.places.PlaceDetailActivity
import nl.selsaren.gohere.ui.places.PlaceSearchAdapter
import nl.selsaren.gohere.ui.places.PlaceSearchView
import nl.selsaren.gohere.util.RecyclerViewUtils

class NearbyListFragment : BaseFragment(), Observer<Resource<List<Place>>>, PlaceSearchView {

    /**
     * Assigned in setupList. onChanged depends on it, and the observer is registered after it is
     * set.
     */
    private lateinit var adapter: PlaceSearchAdapter
    private lateinit var nearbyViewModel: NearbyViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_nearby_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupList()
    }

    private fun setupList() {
        adapter = PlaceSearchAdapter(this, R.layout.list_item_place_with_friends)
        nearbyListRecyclerView.layoutManager = LinearLayoutManager(context)
        nearbyListRecyclerView.adapter = adapter
        nearbyListRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The listener reads nearbyViewModel, which is assigned further down in setupList, so
            // it must not be called before setupList finishes.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only when scrolling down and the end of the list has been reached
                if (dy > 0 && RecyclerViewUtils.isLastItemVisible(recyclerView)) {
                    // Fires on every downward scroll event while the last item stays visible, so
                    // publishCount can be called several times during one scroll.
                    nearbyViewModel.publishCount()
                }
            }
        })

        // The view model is shared with the parent fragment
        nearbyViewModel = parentFragment?.let { ViewModelProviders.of(it).get(NearbyViewModel::class.java) } ?: throw IllegalStateException()
        // The fragment is both the LifecycleOwner and the Observer. Throws IllegalStateException
        // above if there is no parent fragment.
        nearbyViewModel.getPlaces().observe(this, this)
    }

    /**
     * A null place, or a null activity, means no navigation.
     */
    override fun onPlaceClick(place: Place?) {
        place?.let {
            activity?.let { context ->
                PlaceDetailActivity.start(context, place)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A null resource is ignored. Otherwise the status decides which views are shown.
     */
    override fun onChanged(resource: Resource<List<Place>>?) {
        if (resource == null) return

        when (resource.status) {
            GHStatus.LOADING -> {
                nearbyListProgressBar.visibility = View.VISIBLE
                nearbyListNoResultContainer.visibility = View.GONE
                // During LOADING any data already present replaces the adapter content. Null data
                // leaves the list as it is.
                resource.data?.let { adapter.updatePlaces(it) }
            }
            GHStatus.SUCCESS -> {
                nearbyListProgressBar.visibility = View.GONE
                // The empty panel needs all three conditions. For example, if 10 places are listed
                // and an empty SUCCESS arrives, the else branch runs and passes the empty list to
                // the adapter. A SUCCESS with null data also reaches the else branch and passes
                // null.
                if (resource.data != null && resource.data!!.isEmpty() && adapter.itemCount == 0) {
                    nearbyListNoResultContainer.visibility = View.VISIBLE
                    noResultsDescription.text = getString(R.string.no_places_found)

                    noResultsButton.setOnClickListener {
                        // The retry button asks the view model to refresh the location instead of
                        // publishing again.
                        nearbyViewModel.refreshLocation()
                    }

                    // Picasso loads the drawable resource into the panel image.
                    Picasso
                        .with(context)
                        .load(R.drawable.cloud_error)
                        .into(noResultsImage)

                } else {
                    nearbyListNoResultContainer.visibility = View.GONE
                    adapter.updatePlaces(resource.data)
                }
            }
            GHStatus.ERROR -> {
                nearbyListProgressBar.visibility = View.GONE

                // The order of these cases matters. Location-setting and permission errors show
                // the panel even when places are already listed. Other errors show the panel only
                // when the list is empty.
                when {
                    resource.throwable is ApiException -> {
                        nearbyListNoResultContainer.visibility = View.VISIBLE
                        noResultsDescription.text = getString(R.string.location_disabled)
                        noResultsButton.text = getString(R.string.enable)

                        noResultsButton.setOnClickListener {
                            // Opens the system location settings screen.
                            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }

                        Picasso
                            .with(context)
                            .load(R.drawable.cloud_broken)
                            .into(noResultsImage)
                    }
                    resource.throwable is NearbyViewModel.LocationPermissionException -> {
                        nearbyListNoResultContainer.visibility = View.VISIBLE
                        noResultsDescription.text = getString(R.string.location_permission_denied)
                        noResultsButton.text = getString(R.string.enable)

                        noResultsButton.setOnClickListener {
                            (parentFragment as? NearbyFragment)?.showPermissionDeniedDialog()
                        }

                        Picasso
                            .with(context)
                            .load(R.drawable.cloud_broken)
                            .into(noResultsImage)
                    }
                    adapter.itemCount == 0 -> {
                        nearbyListNoResultContainer.visibility = View.VISIBLE
                        noResultsDescription.text = getString(R.string.error_loading_places)

                        noResultsButton.setOnClickListener {
                            nearbyViewModel.refreshLocation()
                        }

                        Picasso
                            .with(context)
                            .load(R.drawable.cloud_broken)
                            .into(noResultsImage)
                    }
                    else -> {
                        // With items already listed, the error shows as a snackbar whose action
                        // calls publishCount again. If view is null, nothing is shown.
                        view?.let {
                            // The snackbar action retries with publishCount, the same call used
                            // for scrolling to the end of the list.
                            it.showSnackbarWithAction(
                                getString(R.string.error_loading_places),
                                {
                                    nearbyViewModel.publishCount()
                                }
                            )
                        }
                    }
                }
            }
        }
    }

}
