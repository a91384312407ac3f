package nl.selsaren.gohere.ui.nearby

import android.arch.lifecycle.m
import android.arch.lifecycle.s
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

/**
 * Renders each Resource<List<Place>> as one of three states: the progress bar, the place list, or
 * the no-result container with a matching image, message and button action.
 */
class NearbyListFragment : BaseFragment(), m<Resource<List<Place>>>, PlaceSearchView {

    private lateinit var adapter: PlaceSearchAdapter
    private lateinit var nearbyViewModel: NearbyViewModel

    override fun a(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_nearby_list, container, false)
    }

    override fun a(view: View, savedInstanceState: Bundle?) {
        super.a(view, savedInstanceState)

        setupList()
    }

    private fun setupList() {
        adapter = PlaceSearchAdapter(this, R.layout.list_item_place_with_friends)
        nearbyListRecyclerView.layoutManager = LinearLayoutManager(m())
        nearbyListRecyclerView.adapter = adapter
        nearbyListRecyclerView.a(object : RecyclerView.m() {
            override fun a(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only when scrolling down and the end of the list has been reached
                if (dy > 0 && RecyclerViewUtils.isLastItemVisible(recyclerView)) {
                    nearbyViewModel.publishCount()
                }
            }
        })

        // The view model is shared with the parent fragment
        nearbyViewModel = s()?.let { s.a(it).a(NearbyViewModel::class.java) } ?: throw IllegalStateException()
        nearbyViewModel.places.a(this, this)
    }

    /**
     * A null place, or a null n(), means no navigation.
     */
    override fun onPlaceClicked(place: Place?) {
        place?.let {
            n()?.let { context ->
                PlaceDetailActivity.start(context, place)
            }
        }
    }

    override fun i() {
        super.i()
    }

    override fun a(resource: Resource<List<Place>>?) {
        // A null emission is ignored and leaves every view as it was.
        if (resource == null) return

        when (resource.status) {
            GHStatus.LOADING -> {
                nearbyListProgressBar.visibility = View.VISIBLE
                nearbyListNoResultContainer.visibility = View.GONE
                // Existing data is passed on while loading, so items already listed stay visible
                // under the progress bar.
                resource.data?.let { adapter.a(it) }
            }
            GHStatus.SUCCESS -> {
                nearbyListProgressBar.visibility = View.GONE
                // The empty state appears only when an empty result arrives and nothing is listed
                // yet. Null data falls through to the else branch.
                if (resource.data != null && resource.data!!.isEmpty() && adapter.a() == 0) {
                    nearbyListNoResultContainer.visibility = View.VISIBLE
                    noResultsDescription.text = a(R.string.no_places_found)

                    noResultsButton.setOnClickListener {
                        nearbyViewModel.refreshLocation()
                    }

                    Picasso
                        .a(m())
                        .a(R.drawable.cloud_error)
                        .a(noResultsImage)

                } else {
                    nearbyListNoResultContainer.visibility = View.GONE
                    adapter.a(resource.data)
                }
            }
            GHStatus.ERROR -> {
                nearbyListProgressBar.visibility = View.GONE

                // Branch order matters: a location ApiException or a missing permission replaces
                // the list even when items are shown. Other errors use the full-screen retry only
                // when the list is empty.
                when {
                    resource.throwable is ApiException -> {
                        nearbyListNoResultContainer.visibility = View.VISIBLE
                        noResultsDescription.text = a(R.string.location_disabled)
                        noResultsButton.text = a(R.string.enable)

                        noResultsButton.setOnClickListener {
                            a(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }

                        Picasso
                            .a(m())
                            .a(R.drawable.cloud_broken)
                            .a(noResultsImage)
                    }
                    resource.throwable is NearbyViewModel.LocationPermissionException -> {
                        nearbyListNoResultContainer.visibility = View.VISIBLE
                        noResultsDescription.text = a(R.string.location_permission_denied)
                        noResultsButton.text = a(R.string.enable)

                        noResultsButton.setOnClickListener {
                            (s() as? NearbyFragment)?.showLocationPermissionDenied()
                        }

                        Picasso
                            .a(m())
                            .a(R.drawable.cloud_broken)
                            .a(noResultsImage)
                    }
                    adapter.a() == 0 -> {
                        nearbyListNoResultContainer.visibility = View.VISIBLE
                        noResultsDescription.text = a(R.string.error_loading_places)

                        noResultsButton.setOnClickListener {
                            nearbyViewModel.refreshLocation()
                        }

                        Picasso
                            .a(m())
                            .a(R.drawable.cloud_broken)
                            .a(noResultsImage)
                    }
                    else -> {
                        // With items already listed, the error shows as a snackbar whose action
                        // calls publishCount again. If y() is null, nothing is shown.
                        y()?.let {
                            it.showSnackbarWithAction(
                                a(R.string.error_loading_places),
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
