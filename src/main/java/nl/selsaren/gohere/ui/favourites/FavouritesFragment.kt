/*
 * Lists the user's favourite places in a RecyclerView fed by FavouritesViewModel, with
 * pull-to-refresh and loading of further pages when the user scrolls down to the last item. The
 * fragment observes the view model's favourites resource for its view's lifetime. It maps each
 * state onto the swipe spinner, the list and a shared no-results panel. Tapping an item opens the
 * place detail screen.
 */
package nl.selsaren.gohere.ui.favourites

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.radr.app.R
import com.squareup.picasso.Picasso
import nl.selsaren.gohere.GoHereResources
import nl.selsaren.gohere.extensions.showSnackbarWithAction
import nl.selsaren.gohere.model.Place
import nl.selsaren.gohere.model.resource.GHStatus
import nl.selsaren.gohere.model.resource.Resource
import nl.selsaren.gohere.ui.common.BaseFragment
import nl.selsaren.gohere.ui.places.PlaceDetailActivity
import nl.selsaren.gohere.ui.places.PlaceSearchAdapter
import nl.selsaren.gohere.ui.places.PlaceSearchView
import nl.selsaren.gohere.util.RecyclerViewUtils

class FavouritesFragment : BaseFragment(), Observer<Resource<List<Place>>>, PlaceSearchView {

    private lateinit var favouritesViewModel: FavouritesViewModel

    private var placesAdapter: PlaceSearchAdapter? = null

    /**
     * Ignored when the place is null or the fragment is not attached to an activity.
     */
    override fun onPlaceClick(place: Place?) {
        if (place != null && activity != null) {
            PlaceDetailActivity.start(activity!!, place)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_favourites, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reports the screen to analytics only while attached to an activity.
        activity?.let { analyticsTracker.get().trackScreen(it, "Favorites") }

        setupViews()
    }

    private fun setupViews() {
        // Created before the view model is observed, so onChanged can always read its item count.
        placesAdapter = PlaceSearchAdapter(this, R.layout.list_item_place_with_friends)
        requireView().findViewById<RecyclerView>(GoHereResources.Id.favouritesRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@FavouritesFragment.context)
            adapter = placesAdapter
        }

        requireView().findViewById<RecyclerView>(GoHereResources.Id.favouritesRecyclerView)
            .addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // Only load more when scrolling down and the last item is visible.
                        if (dy > 0) {
                            if (RecyclerViewUtils.isLastItemVisible(recyclerView)) {
                                favouritesViewModel.loadNextPage()
                            }
                        }
                    }
                }
            )

        requireView().findViewById<SwipeRefreshLayout>(GoHereResources.Id.favouritesSwipeContainer).setOnRefreshListener {
            favouritesViewModel.refresh()
        }
        requireView().findViewById<SwipeRefreshLayout>(GoHereResources.Id.favouritesSwipeContainer).setColorSchemeColors(
            *resources.getIntArray(R.array.swipeRefreshColors)
        )

        // Assigned after the listeners above that call into it, which works only because those
        // listeners run on later user events.
        favouritesViewModel = ViewModelProviders.of(this).get(FavouritesViewModel::class.java)
        // Bound to viewLifecycleOwner, so observation stops when the view is destroyed and the
        // latest resource is redelivered to a recreated view.
        favouritesViewModel.favourites.observe(viewLifecycleOwner, this)
    }

    override fun onChanged(resource: Resource<List<Place>>?) {
        if (resource != null) {
            // Every branch sets the swipe spinner: on for LOADING, off for ERROR and SUCCESS.
            when (resource.status) {
                GHStatus.ERROR -> {
                    requireView().findViewById<SwipeRefreshLayout>(GoHereResources.Id.favouritesSwipeContainer).isRefreshing =
                            false

                    // None to show...
                    if (placesAdapter != null && placesAdapter!!.itemCount == 0) {
                        // With an empty list the error replaces the whole screen: the no-results
                        // panel shows the error text, the broken-cloud image and a retry button
                        // that refreshes from the start.
                        requireView().findViewById<View>(GoHereResources.Id.favouritesNoResults).visibility =
                                View.VISIBLE
                        requireView().findViewById<TextView>(GoHereResources.Id.noResultsDescription).text =
                                getString(R.string.error_loading_favourites)
                        requireView().findViewById<TextView>(GoHereResources.Id.noResultsButton).apply {
                            visibility = View.VISIBLE
                            setOnClickListener { favouritesViewModel.refresh() }
                        }

                        Picasso.with(context).load(R.drawable.cloud_broken)
                            .into(requireView().findViewById<ImageView>(GoHereResources.Id.noResultsImage))
                        // Show snackbar instead
                    } else {
                        // With items already shown, for example 20 places listed when the next
                        // page fails, the list stays visible and the snackbar's action retries
                        // loadNextPage rather than refreshing.
                        requireView().findViewById<View>(GoHereResources.Id.favouritesNoResults).visibility =
                                View.GONE

                        view?.showSnackbarWithAction(
                            getString(R.string.error_loading_favourites),
                            { favouritesViewModel.loadNextPage() })
                    }
                }
                GHStatus.LOADING ->
                    requireView().findViewById<SwipeRefreshLayout>(GoHereResources.Id.favouritesSwipeContainer).isRefreshing =
                            true
                GHStatus.SUCCESS -> {
                    requireView().findViewById<SwipeRefreshLayout>(GoHereResources.Id.favouritesSwipeContainer).isRefreshing =
                            false

                    // Only a non-null empty list counts as no favourites; a null data list takes
                    // the else branch.
                    if (resource.data?.isEmpty() == true) {
                        requireView().findViewById<View>(GoHereResources.Id.favouritesNoResults).visibility =
                                View.VISIBLE
                        // Each state that shows the panel sets its own text, button and image,
                        // since the error and empty states share the same views.
                        requireView().findViewById<TextView>(GoHereResources.Id.noResultsDescription).text =
                                getString(R.string.no_favourites)
                        requireView().findViewById<TextView>(GoHereResources.Id.noResultsButton).apply {
                            visibility = View.GONE
                        }
                        Picasso.with(context).load(R.drawable.cloud_error)
                            .into(requireView().findViewById<ImageView>(GoHereResources.Id.noResultsImage))

                        // Clear the list
                        placesAdapter?.updatePlaces(emptyList())
                    } else {
                        // Hiding the panel here clears an earlier empty or error state once places
                        // arrive.
                        requireView().findViewById<View>(GoHereResources.Id.favouritesNoResults).visibility =
                                View.GONE

                        placesAdapter?.updatePlaces(resource.data)
                    }
                }
            }
        }
    }
}
