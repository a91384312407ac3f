/*
 * Shows the home news feed as a sticky-header RecyclerView fed by NewsFeedViewModel.reviews.
 * onChanged maps each Resource status onto the refresh spinner, the list, an empty panel or an
 * error. Paging starts when the user scrolls down onto the last item, and pull-to-refresh reloads
 * the feed. A SUCCESS from LoginViewModel also triggers a refresh and hides the login banner.
 * Review updates arrive through the review controller listener and deletions through an Rx
 * subscription; unsubscribe() ends both at ON_DESTROY. setupFeed looks up every widget through
 * view!!, so it must run only after the view exists.
 */
package nl.selsaren.gohere.ui.homefeed

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.arch.lifecycle.OnLifecycleEvent
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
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
import nl.selsaren.gohere.extensions.showFacebookLoginDialog
import nl.selsaren.gohere.extensions.showPrivacyPolicy
import nl.selsaren.gohere.extensions.showSnackbarWithAction
import nl.selsaren.gohere.model.User
import nl.selsaren.gohere.model.Review
import nl.selsaren.gohere.model.resource.GHStatus
import nl.selsaren.gohere.model.resource.Resource
import nl.selsaren.gohere.ui.LoginViewModel
import nl.selsaren.gohere.ui.common.BaseActivity
import nl.selsaren.gohere.ui.common.BaseFragment
import nl.selsaren.gohere.ui.common.MainActivity
import nl.selsaren.gohere.ui.places.PlaceDetailActivity
import nl.selsaren.gohere.ui.places.PlaceSearchActivity
import nl.selsaren.gohere.ui.profile.ProfileActivity
import nl.selsaren.gohere.ui.reviews.ReviewStateListener
import nl.selsaren.gohere.util.RecyclerViewUtils
import rx.Subscription
import rx.subscriptions.Subscriptions

class NewsFeedFragment : BaseFragment(),
        LifecycleObserver,
        Observer<Resource<List<Review>>>,
        FeedCallback,
        ReviewStateListener {

    /**
     * Assigned in setupFeed; onChanged and the deleted-reviews subscription use it, and both are
     * registered only after this assignment.
     */
    private lateinit var adapter: NewsFeedAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Scoped to the fragment through ViewModelProviders.of(this), so a recreated view gets the
     * same instance and its loaded pages.
     */
    private val newsFeedViewModel by lazy {
        ViewModelProviders.of(this).get(NewsFeedViewModel::class.java)
    }
    private val loginViewModel by lazy {
        ViewModelProviders.of(this).get(LoginViewModel::class.java)
    }
    /**
     * Starts as an already-ended Subscription, so unsubscribe() and the reset in setupFeed can
     * call unsubscribe() before any real subscription exists.
     */
    private var subscription: Subscription = Subscriptions.unsubscribed()

    /**
     * Only onChanged is overridden, so sticky headers are recomputed after full data-set changes,
     * not after item-range notifications.
     */
    class NewsFeedObserver(private val decoration: com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration) : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            decoration.invalidateHeaders()
        }
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        activity?.let {
            analyticsTracker.get().trackScreen(it, "Activity")
        }
        // The matching removeListener call is in unsubscribe() at ON_DESTROY.
        reviewController.get().addListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_news_feed, container, false)

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFeed()
    }

    private fun setupFeed() {
        // The adapter gets the shared Facebook callbackManager for its login banner row, plus
        // loginViewModel.
        adapter = NewsFeedAdapter(this,
                accountController.get().callbackManager,
                loginViewModel)
        layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(GoHereResources.Id.newsFeedRecyclerView).apply {
            layoutManager = this@NewsFeedFragment.layoutManager
            adapter = this@NewsFeedFragment.adapter
        }
        // The decoration reads header data from the adapter, so the adapter must be created first.
        com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(adapter).also { stickyDecorator ->
            view!!.findViewById<RecyclerView>(GoHereResources.Id.newsFeedRecyclerView)
                    .addItemDecoration(stickyDecorator)
            view!!.findViewById<SwipeRefreshLayout>(GoHereResources.Id.newsFeedSwipeContainer)
                    .setOnRefreshListener { newsFeedViewModel.refresh(false) }
            adapter.registerAdapterDataObserver(NewsFeedObserver(stickyDecorator))
            view!!.findViewById<RecyclerView>(GoHereResources.Id.newsFeedRecyclerView)
                    .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                            // Load the next items once the user scrolls down to the end of the list
                            if (dy > 0 && RecyclerViewUtils.isLastItemVisible(rv)) {
                                newsFeedViewModel.loadNextPage()
                            }
                        }
                    })
        }
        view!!.findViewById<SwipeRefreshLayout>(GoHereResources.Id.newsFeedSwipeContainer).setColorSchemeColors(*resources.getIntArray(R.array.swipeRefreshColors))
        // The observer is tied to the fragment, not to viewLifecycleOwner, so its registration
        // outlives a destroyed view; LiveData ignores a repeat observe with the same owner and
        // observer.
        newsFeedViewModel.reviews.observe(this, this)
        // Registers unsubscribe() for ON_DESTROY; adding the same observer again is ignored.
        lifecycle.addObserver(this)
        // Kept so unsubscribe() can end it. Reviews reported as deleted are dropped from the
        // adapter while the feed is shown.
        // A recreated view first ends the one made for the view before.
        subscription.unsubscribe()
        subscription = reviewController.get().observeDeletedReviews().subscribe { deletedReviews ->
            adapter.removeReviewsBy(deletedReviews)
        }
        // Logged-in users go to place search; everyone else gets the login dialog, which requires
        // the host activity to be a MainActivity.
        view!!.findViewById<FloatingActionButton>(GoHereResources.Id.newsFeedFab).setOnClickListener {
            activity?.let { activity ->
                if (accountController.get().isLoggedIn) {
                    PlaceSearchActivity.start(activity)
                } else {
                    (activity as MainActivity).showFacebookLoginDialog(
                            accountController.get().callbackManager
                    )
                }
            }
        }
        // This observer is tied to the view's lifecycle, so it is removed with the view; every
        // status other than SUCCESS is ignored.
        loginViewModel.observeUser().observe(viewLifecycleOwner, Observer {
            when (it?.status) {
                GHStatus.SUCCESS -> {
                    analyticsTracker.get().trackEvent("login")
                    adapter.hideBanner()
                    // Login changes what the feed shows, so it is reloaded; the swipe and retry
                    // paths pass false instead.
                    newsFeedViewModel.refresh(true)
                    it?.data?.let {
                        // Users without recorded consent see the privacy policy, which requires
                        // the host to be a BaseActivity.
                        if (!it.isAddedConsent()) (activity as BaseActivity).showPrivacyPolicy()
                    }
                }
                else -> {}
            }
        })
    }

    override fun onUserClicked(user: User) {
        activity?.let {
            ProfileActivity.Starter.launch(it, user)
        }
    }

    override fun onReviewClicked(review: Review) {
        activity?.let {
            PlaceDetailActivity.start(it, review.googlePlace)
        }
    }

    override fun onChanged(resource: Resource<List<Review>>?) {
        // A null resource carries no status, so nothing changes.
        if (resource == null) return
        when (resource.status) {
            GHStatus.LOADING -> {
                view!!.findViewById<SwipeRefreshLayout>(GoHereResources.Id.newsFeedSwipeContainer).isRefreshing = true
            }
            GHStatus.SUCCESS -> {
                view!!.findViewById<SwipeRefreshLayout>(GoHereResources.Id.newsFeedSwipeContainer).isRefreshing = false
                val reviews = resource.data
                // Both null and empty lists show the no-results panel with a retry; the adapter
                // keeps whatever it held before.
                if (reviews.isNullOrEmpty()) {
                    view!!.findViewById<View>(GoHereResources.Id.newsFeedNoResults).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(GoHereResources.Id.noResultsDescription).text = getString(R.string.no_reviews)
                    view!!.findViewById<TextView>(GoHereResources.Id.noResultsButton).setOnClickListener {
                        newsFeedViewModel.refresh(false)
                    }
                    Picasso.with(context).load(R.drawable.cloud_error).into(view!!.findViewById<ImageView>(GoHereResources.Id.noResultsImage))
                } else {
                    view!!.findViewById<View>(GoHereResources.Id.newsFeedNoResults).visibility = View.GONE
                    adapter.setReviews(reviews!!, loginViewModel.isAnonymous)
                    // If a refresh was requested, the list jumps to the top so the reloaded feed
                    // starts at its first item.
                    if (newsFeedViewModel.refreshRequested) {
                        view!!.findViewById<RecyclerView>(GoHereResources.Id.newsFeedRecyclerView).layoutManager?.scrollToPosition(0)
                    }
                }
                // Cleared in both branches, so only the first SUCCESS after a refresh can scroll
                // to the top.
                newsFeedViewModel.refreshRequested = false
            }
            GHStatus.ERROR -> {
                view!!.findViewById<SwipeRefreshLayout>(GoHereResources.Id.newsFeedSwipeContainer).isRefreshing = false
                // The full-screen error is shown only when adapter.itemCount is 0. Otherwise the loaded
                // items stay visible and a snackbar offers a retry.
                if (adapter.itemCount == 0) {
                    // This panel, description, button and image are shared with the empty case;
                    // only the text and the drawable differ.
                    view!!.findViewById<View>(GoHereResources.Id.newsFeedNoResults).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(GoHereResources.Id.noResultsDescription)
                            .text = getString(R.string.error_loading_newsfeed)
                    view!!.findViewById<TextView>(GoHereResources.Id.noResultsButton).setOnClickListener {
                        newsFeedViewModel.refresh(false)
                    }
                    Picasso.with(context).load(R.drawable.cloud_broken).into(view!!.findViewById<ImageView>(GoHereResources.Id.noResultsImage))
                } else {
                    view!!.findViewById<View>(GoHereResources.Id.newsFeedNoResults).visibility = View.GONE
                    view?.let {
                        val message = getString(R.string.error_loading_newsfeed)
                        it.showSnackbarWithAction(message) {
                            // The snackbar retry calls loadMore(), while the full-screen retry
                            // calls refresh(false).
                            newsFeedViewModel.loadMore()
                        }
                    }
                }
            }
        }
    }

    /**
     * Ends what onCreate and setupFeed started: the review state listener and the deleted-reviews
     * subscription.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unsubscribe() {
        // Must match the addListener in onCreate; otherwise the controller keeps a reference to
        // this destroyed fragment.
        reviewController.get().removeListener(this)
        subscription.unsubscribe()
    }

    /**
     * Share toggles leave the feed unchanged.
     */
    override fun onShareToggled(share: Boolean) {
    }

    override fun onReviewUpdated(review: Review) {
        // The safe calls make this a no-op when no view exists, unlike the view!! lookups
        // elsewhere.
        view?.findViewById<RecyclerView>(GoHereResources.Id.newsFeedRecyclerView)?.scrollToPosition(0)
    }
}
