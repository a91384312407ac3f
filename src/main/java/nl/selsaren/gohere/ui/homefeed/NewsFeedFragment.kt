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
import nl.selsaren.gohere.util.isLastItemVisible
import rx.Subscription
import rx.subscriptions.Subscriptions

class NewsFeedFragment : BaseFragment(),
        LifecycleObserver,
        Observer<Resource<List<Review>>>,
        FeedCallback,
        ReviewStateListener {

    private lateinit var adapter: NewsFeedAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private val newsFeedViewModel by lazy {
        ViewModelProviders.of(this).get(NewsFeedViewModel::class.java)
    }
    private val loginViewModel by lazy {
        ViewModelProviders.of(this).get(LoginViewModel::class.java)
    }
    /**
     * Starts out already unsubscribed, so unsubscribe() at ON_DESTROY can run even if setupFeed
     * never replaced this subscription.
     */
    private var subscription: Subscription = Subscriptions.unsubscribed()

    /**
     * Only full data-set changes (onChanged) are passed on to the decoration. Item-range
     * notifications do not reach it.
     */
    class NewsFeedObserver(private val decoration: com.b.a.c_2) : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            decoration.a()
        }
    }

    override fun a(savedState: Bundle?) {
        super.a(savedState)
        n()?.let {
            mTracker.get().trackScreen(it, "Activity")
        }
        // The matching removeReviewStateListener call is in unsubscribe() at ON_DESTROY.
        mReviewController.get().addReviewStateListener(this)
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
        adapter = NewsFeedAdapter(feedCallback = this,
                callbackManager = mUserController.get().callbackManager,
                loginCallback = loginViewModel)
        layoutManager = LinearLayoutManager(m())
        y().findViewById<RecyclerView>(GoHereResources.id.newsFeedRecyclerView).apply {
            layoutManager = this@NewsFeedFragment.layoutManager
            adapter = this@NewsFeedFragment.adapter
        }
        com.b.a.c_2(adapter).also { stickyDecorator ->
            y().findViewById<RecyclerView>(GoHereResources.id.newsFeedRecyclerView)
                    .a(stickyDecorator)
            y().findViewById<SwipeRefreshLayout>(GoHereResources.id.newsFeedSwipeContainer)
                    .setOnRefreshListener { newsFeedViewModel.refresh(false) }
            adapter.a(NewsFeedObserver(stickyDecorator))
            y().findViewById<RecyclerView>(GoHereResources.id.newsFeedRecyclerView)
                    .a(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(rv: RecyclerView?, dx: Int, dy: Int) {
                            // Load the next items once the user scrolls down to the end of the list
                            if (dy > 0 && rv.isLastItemVisible()) {
                                newsFeedViewModel.loadFromStorage()
                            }
                        }
                    })
        }
        y().findViewById<SwipeRefreshLayout>(GoHereResources.id.newsFeedSwipeContainer).setColorSchemeColors(*o().getIntArray(R.array.swipeRefreshColors))
        // With the fragment as lifecycle owner, onChanged only receives updates while the fragment
        // is active.
        newsFeedViewModel.reviews.observe(this, this)
        d().a(this)
        // Kept so unsubscribe() can end it. Reviews reported as deleted are dropped from the
        // adapter while the feed is shown.
        subscription = mReviewController.get().observeDeletedReviews().subscribe { deletedReviews ->
            adapter.removeReviewsBy(deletedReviews)
        }
        y().findViewById<FloatingActionButton>(GoHereResources.id.newsFeedFab).setOnClickListener {
            n()?.let { activity ->
                if (mUserController.get().isLoggedIn) {
                    PlaceSearchActivity.start(activity)
                } else {
                    showFacebookLoginDialog(
                            n() as MainActivity,
                            mUserController.get().callbackManager
                    )
                }
            }
        }
        loginViewModel.observeUser().observe(this, Observer {
            // Only SUCCESS is handled. Null, loading and error statuses from login leave the feed
            // untouched.
            when (it?.status) {
                GHStatus.SUCCESS -> {
                    mTracker.get().trackEvent("login")
                    adapter.hideBanner()
                    // refresh(true) differs from the swipe and retry paths, which pass false.
                    newsFeedViewModel.refresh(true)
                    it?.data?.let {
                        // The privacy policy appears only for a logged-in user who has not added
                        // consent.
                        if (!it.isAddedConsent()) showPrivacyPolicy(n() as BaseActivity)
                    }
                }
            }
        })
    }

    override fun onUserClicked(user: User) {
        n()?.let {
            ProfileActivity.starter.launch(it, user)
        }
    }

    override fun onReviewClicked(review: Review) {
        n()?.let {
            PlaceDetailActivity.start(it, review.googlePlace)
        }
    }

    override fun onChanged(resource: Resource<List<Review>>?) {
        // A null emission changes nothing, not even the refresh indicator.
        if (resource == null) return
        when (resource.status) {
            GHStatus.LOADING -> {
                y().findViewById<SwipeRefreshLayout>(GoHereResources.id.newsFeedSwipeContainer).isRefreshing = true
            }
            GHStatus.SUCCESS -> {
                y().findViewById<SwipeRefreshLayout>(GoHereResources.id.newsFeedSwipeContainer).isRefreshing = false
                val reviews = resource.data
                // Null data and an empty list both show the no-results view, with a button that
                // retries through refresh(false).
                if (reviews.isNullOrEmpty()) {
                    y().findViewById<View>(GoHereResources.id.newsFeedNoResults).visibility = View.VISIBLE
                    y().findViewById<TextView>(GoHereResources.id.noResultsDescription).text = a(R.string.no_reviews)
                    y().findViewById<TextView>(GoHereResources.id.noResultsButton).setOnClickListener {
                        newsFeedViewModel.refresh(false)
                    }
                    Picasso.with(m()).load(R.drawable.cloud_error).into(y().findViewById<ImageView>(GoHereResources.id.noResultsImage))
                } else {
                    y().findViewById<View>(GoHereResources.id.newsFeedNoResults).visibility = View.GONE
                    // reviews cannot be null here, because isNullOrEmpty returned false.
                    adapter.setReviews(reviews!!, loginViewModel.isAnonymous())
                    // Jump to the top only when the load was started by a refresh. Loads from
                    // scrolling keep the current position.
                    if (newsFeedViewModel.refreshRequested) {
                        y().findViewById<RecyclerView>(GoHereResources.id.newsFeedRecyclerView).layoutManager.d(0)
                    }
                }
                // Cleared after every success, empty results included, so a later load never jumps
                // to the top because of an old refresh.
                newsFeedViewModel.refreshRequested = false
            }
            GHStatus.ERROR -> {
                y().findViewById<SwipeRefreshLayout>(GoHereResources.id.newsFeedSwipeContainer).isRefreshing = false
                // The full-screen error is shown only when adapter.a() is 0. Otherwise the loaded
                // items stay visible and a snackbar offers a retry.
                if (adapter.a() == 0) {
                    y().findViewById<View>(GoHereResources.id.newsFeedNoResults).visibility = View.VISIBLE
                    y().findViewById<TextView>(GoHereResources.id.noResultsDescription)
                            .text = a(R.string.error_loading_newsfeed)
                    y().findViewById<TextView>(GoHereResources.id.noResultsButton).setOnClickListener {
                        newsFeedViewModel.refresh(false)
                    }
                    Picasso.with(m()).load(R.drawable.cloud_broken).into(y().findViewById<ImageView>(GoHereResources.id.noResultsImage))
                } else {
                    y().findViewById<View>(GoHereResources.id.newsFeedNoResults).visibility = View.GONE
                    y()?.let {
                        val message = a(R.string.error_loading_newsfeed)
                        showSnackbarWithAction(it, message) {
                            // This retry calls loadMore, not refresh, so the items already shown
                            // are kept.
                            newsFeedViewModel.loadMore()
                        }
                    }
                }
            }
        }
    }

    /**
     * Ends what a() and setupFeed started: the review state listener and the deleted-reviews
     * subscription.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unsubscribe() {
        mReviewController.get().removeReviewStateListener(this)
        subscription.unsubscribe()
    }

    override fun onReviewStateChanged(addReview: Boolean) {
    }

    override fun onReviewPosted(review: Review) {
        y().findViewById<RecyclerView>(GoHereResources.id.newsFeedRecyclerView).a(0)
    }
}
