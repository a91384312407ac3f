/*
 * Runs the place search screen. Each text change after the first emission makes SearchViewModel
 * search, and an empty field also clears the places; picking a suggestion selects that place.
 * Three LiveData streams from the view model feed three inner observers: autocomplete suggestions,
 * place results and place details. These observers drive the progress bars, the empty and error
 * view, the results adapter and a share dialog. Scrolling down to the last item asks for the next
 * page. The Rx text subscriptions and the app bar elevation change are undone in onDestroyView.
 */
package nl.selsaren.gohere.ui.search

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.facebook.share.widget.ShareDialog
import com.jakewharton.rxbinding.widget.RxTextView
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent
import com.radr.app.R
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_search.*
import nl.selsaren.gohere.controllers.UserController
import nl.selsaren.gohere.extensions.hideKeyboard
import nl.selsaren.gohere.extensions.showSnackbarWithAction
import nl.selsaren.gohere.model.GHAutoCompletePlace
import nl.selsaren.gohere.model.Place
import nl.selsaren.gohere.model.resource.GHStatus.ERROR
import nl.selsaren.gohere.model.resource.GHStatus.LOADING
import nl.selsaren.gohere.model.resource.GHStatus.SUCCESS
import nl.selsaren.gohere.model.resource.Resource
import nl.selsaren.gohere.ui.common.BaseFragment
import nl.selsaren.gohere.ui.common.MainActivity
import nl.selsaren.gohere.ui.places.PlaceDetailActivity
import nl.selsaren.gohere.ui.places.PlaceSearchAdapter
import nl.selsaren.gohere.ui.places.PlaceSearchView
import nl.selsaren.gohere.util.RecyclerViewUtils
import nl.selsaren.gohere.util.ShareLinks
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.subscriptions.CompositeSubscription

class SearchFragment: BaseFragment(), PlaceSearchView {

    /**
     * Holds both text-change subscriptions made in setupSuggestions. onDestroyView calls clear,
     * which unsubscribes them and leaves the container usable for the next view.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * Must be assigned before observeSearchResults runs, because PlacesResultObserver reads
     * itemCount and calls updatePlaces on it.
     */
    private lateinit var adapter: PlaceSearchAdapter
    private lateinit var searchViewModel: SearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            analyticsTracker.get().trackScreen(it, "Search")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)?.apply {
            // The keyboard is shown only on first creation, not after a restore. post defers the
            // call until the view is attached, so showSoftInput has a window to target.
            if (savedInstanceState == null) {
                post {
                    showKeyboard()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews(view)
    }

    private fun setupViews(view: View) {
        adapter = PlaceSearchAdapter(
            this,
            R.layout.list_item_place_with_friends)

        searchResultsRecyclerView.layoutManager = LinearLayoutManager(context)
        searchResultsRecyclerView.adapter = adapter

        // Moves the shadow from the app bar to the toolbar addition below it, so the search field
        // and the bar look like one surface. The cast assumes the host is MainActivity, and
        // onDestroyView puts the elevation back.
        ViewCompat.setElevation((activity as MainActivity).appBarLayout, 0f)
        ViewCompat.setElevation(searchToolbarAddition, resources.getDimension(R.dimen.toolbar_elevation))

        // Scoped to this fragment, so the view model outlives configuration changes of the
        // fragment. It must be set before the three setup calls below, which all use it.
        searchViewModel = ViewModelProviders.of(this@SearchFragment).get(SearchViewModel::class.java)
        setupSuggestions(view)
        observeSearchResults()
        observeReviewRequest()
    }

    private fun setupSuggestions(view: View) {
        val autocompleteAdapter = SearchAdapter<GHAutoCompletePlace>(view.context, R.layout.list_item_autocomplete_suggestion)
        searchSuggestionsAutoComplete.setAdapter(autocompleteAdapter)
        // setText below also fires an after-text-change event. The search subscription therefore
        // runs with the description as well as selectPlace.
        searchSuggestionsAutoComplete.setOnItemClickListener { parent, _, position, _ ->
            val place = parent.getItemAtPosition(position) as GHAutoCompletePlace
            searchSuggestionsAutoComplete.setText(place.description)
            searchSuggestionsAutoComplete.clearFocus()

            searchViewModel.selectPlace(place)

            hideKeyboard()
        }

        // track editText changes
        val clearPlacesSubscription =
            RxTextView.afterTextChangeEvents(searchSuggestionsAutoComplete)
                .skip(1)
                .filter(EmptyTextFilter)
                .subscribe {
                    // Runs only for events whose text is empty, such as after deleting the last
                    // character. skip(1) drops the event RxTextView emits right on subscription,
                    // so setup itself clears nothing.
                    searchViewModel.clearPlaces()
                }
        subscriptions.add(clearPlacesSubscription)

        // This second stream sees every change, empty ones included. Emptying the field therefore
        // triggers both clearPlaces and search with an empty string. onBackpressureLatest keeps
        // only the newest event if the subscriber lags, and observeOn moves the work to the main
        // thread because it touches views.
        val searchPlacesSubscription =
            RxTextView.afterTextChangeEvents(searchSuggestionsAutoComplete)
                .skip(1)
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The review button stays hidden while a new search is pending;
                    // PlacesResultObserver's SUCCESS branch decides its visibility again.
                    searchRequestReviewButton.visibility = View.GONE
                    // Surrounding whitespace is dropped, so " pizza " searches for "pizza".
                    searchViewModel.search(it.editable().toString().trim())
                }
        subscriptions.add(searchPlacesSubscription)

        // observe autocomplete suggestions
        searchViewModel.getAutocompleteResults().observe(viewLifecycleOwner, AutoCompleteObserver(autocompleteAdapter))
    }

    private fun observeSearchResults() {
        // Observing with viewLifecycleOwner detaches these observers when the view is destroyed,
        // so none of them touches the synthetic views afterwards.
        searchViewModel.getPlaceResults().observe(viewLifecycleOwner, PlacesResultObserver())

        // observe scrolled to the end of the recycler view
        searchResultsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 limits this to downward scrolls. It fires on every such callback while
                // the last item is visible, so loadNextPage can be called several times in a row.
                if (dy > 0 && RecyclerViewUtils.isLastItemVisible(recyclerView)) {
                    searchViewModel.loadNextPage()
                }
            }
        })
    }

    private fun observeReviewRequest() {
        searchViewModel.getPlaceDetails().observe(viewLifecycleOwner, RequestReviewObserver())
        // The same requestReview call serves as the retry action in RequestReviewObserver's error
        // snackbar.
        searchRequestReviewButton.setOnClickListener {
            searchViewModel.requestReview()
        }
    }

    /**
     * Uses the results list's window token. Nothing happens when the fragment has no context.
     */
    private fun hideKeyboard() {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(
            searchResultsRecyclerView.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard on the autocomplete field. Nothing happens when the
     * fragment has no context.
     */
    private fun showKeyboard() {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(
            searchSuggestionsAutoComplete,
            InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * A null place, or a fragment with no activity, opens nothing.
     */
    override fun onPlaceClick(place: Place?) {
        place?.let {
            activity?.let {
                PlaceDetailActivity.start(it, place)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Restores the app bar elevation removed in setupViews, then drops the text subscriptions
        // so they stop calling into the view model.
        ViewCompat.setElevation((activity as MainActivity).appBarLayout, resources.getDimension(R.dimen.toolbar_elevation))
        subscriptions.clear()
    }

    /**
     * Autocomplete observer that updates suggestions in adapter
     */
    private inner class AutoCompleteObserver(val items: SearchAdapter<GHAutoCompletePlace>) : Observer<Resource<List<GHAutoCompletePlace>>> {
        /**
         * Only SUCCESS changes the suggestions: old ones are cleared, then the new ones are added.
         * Null or empty data leaves the list empty, while LOADING and ERROR keep the previous
         * suggestions.
         */
        override fun onChanged(listResource: Resource<List<GHAutoCompletePlace>>?) {
            listResource?.let {
                when (listResource.status) {
                    SUCCESS -> {
                        items.clear()

                        val results = listResource.data

                        if (results?.isNotEmpty() == true) {
                            items.addAll(results)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Review request observer that shares the place once the request succeeded
     */
    inner class RequestReviewObserver: Observer<Resource<Place>> {
        /**
         * ERROR offers a snackbar that retries requestReview, and LOADING shows the spinner.
         * SUCCESS builds a share link from the returned place and the current user, then opens the
         * share dialog; null data skips the dialog.
         */
        override fun onChanged(placeResource: Resource<Place>?) {
            placeResource?.let {
                when (placeResource.status) {
                    ERROR -> {
                        searchRequestReviewProgressBar.visibility = View.GONE

                        view?.let {
                            it.showSnackbarWithAction(getString(R.string.error_requesting_review)) {
                                searchViewModel.requestReview()
                            }
                        }
                    }
                    LOADING -> {
                        searchRequestReviewProgressBar.visibility = View.VISIBLE
                    }
                    SUCCESS -> {
                        searchRequestReviewProgressBar.visibility = View.GONE

                        val userController: UserController = accountController.get()
                        val user = userController.currentUser

                        val place = placeResource.data
                        place?.let {
                            val content = ShareLinks.buildPlaceLink(place, user)
                            ShareDialog.show(this@SearchFragment, content)
                        }

                    }
                }
            }
        }
    }

    /**
     * Drives the result area from the search state. An error shows as a full-screen message when
     * nothing is listed yet and as a snackbar otherwise.
     */
    inner class PlacesResultObserver : Observer<Resource<List<Place>>> {
        override fun onChanged(placeResource: Resource<List<Place>>?) {
            placeResource?.let {
                when (placeResource.status) {
                    LOADING -> {
                        searchLoadingProgressBar.visibility = View.VISIBLE
                        searchNoResults.visibility = View.GONE
                        searchRequestReviewButton.visibility = View.GONE
                    }
                    ERROR -> {
                        searchLoadingProgressBar.visibility = View.GONE

                        // don't show snackbar when no data is displayed
                        if (adapter.itemCount == 0) {
                            // With no items shown, the full error view appears, and its retry
                            // button reloads from scratch through loadPlaces.
                            searchNoResults.visibility = View.VISIBLE
                            noResultsDescription.text = getString(R.string.error_loading_places)
                            noResultsButton.visibility = View.VISIBLE
                            // The click listener is set again on each error, replacing the
                            // previous one.
                            noResultsButton.setOnClickListener({
                                searchViewModel.loadPlaces()
                            })
                            Picasso.with(context)
                                    .load(R.drawable.cloud_broken)
                                    .into(noResultsImage)

                            view?.let { it.hideKeyboard() }
                        } else {
                            // Some items are already listed, so the error view stays hidden. The
                            // snackbar retry asks for the next page and keeps the loaded ones.
                            searchNoResults.visibility = View.GONE
                            view?.let {
                                it.showSnackbarWithAction(getString(R.string.error_loading_places)) {
                                    searchViewModel.loadNextPage()
                                }
                            }
                        }
                    }
                    SUCCESS -> {
                        searchLoadingProgressBar.visibility = View.GONE

                        val places: List<Place>? = placeResource.data

                        // only show no results found if that is the case
                        if (places?.isEmpty() == true) {
                            // Only a non-null empty list counts as no results. The adapter is
                            // emptied so stale items don't stay visible under the message, and
                            // null data falls through to the else branch unchanged.
                            searchNoResults.visibility = View.VISIBLE
                            noResultsDescription.text = getString(R.string.no_places_found)
                            noResultsButton.visibility = View.GONE
                            Picasso.with(context)
                                    .load(R.drawable.cloud_error)
                                    .into(noResultsImage)

                            adapter.updatePlaces(listOf())
                            view?.let { it.hideKeyboard() }
                        } else {
                            // update items in adapter
                            searchNoResults.visibility = View.GONE
                            adapter.updatePlaces(placeResource.data)
                        }

                        // set visibility of request review button
                        searchRequestReviewButton.visibility =
                                if (searchSuggestionsAutoComplete.text.isNotEmpty()) 
                                    // The button shows after any successful result, empty or not,
                                    // as long as the field has text. Results for "pizza" show it;
                                    // a cleared field hides it.
                                    View.VISIBLE
                                else 
                                    View.GONE
                    }
                }
            }
        }
    }
}

/**
 * Filter predicate that passes an event only when the text after the change is empty. The event
 * must be non-null, and a null editable yields null instead of true or false.
 */
object EmptyTextFilter : Func1<TextViewAfterTextChangeEvent, Boolean?> {
    override fun call(event: TextViewAfterTextChangeEvent?): Boolean? {
        return event!!.editable()?.isEmpty()
    }
}
