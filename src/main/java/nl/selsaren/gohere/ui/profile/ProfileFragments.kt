/*
 * Shows a user's profile with a paged list of their reviews and handles the actions taken on those
 * reviews. The fragment is built through create, which stores the user in its arguments. Once the
 * view exists, setupReviews does three things: it wires a ReviewAdapter with sticky headers, gets
 * a ProfileViewModel for that user, and observes the view model's reviews and endReached streams.
 * Each reviews update arrives in onChanged, which rebuilds the whole item list on success or picks
 * an error display and retry action on failure. Scrolling, retry buttons and the delete dialog all
 * call back into the same view model, so it must be set up before any of them fire.
 */
package nl.selsaren.gohere.ui.profile

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeader
import com.radr.app.R
import com.squareup.picasso.Picasso
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.fragment_profile.view.*
import nl.selsaren.gohere.GoHereResources
import nl.selsaren.gohere.extensions.showAlertDialog
import nl.selsaren.gohere.extensions.showSnackbarWithAction
import nl.selsaren.gohere.model.GHUser
import nl.selsaren.gohere.model.Image
import nl.selsaren.gohere.model.Review
import nl.selsaren.gohere.model.resource.GHStatus
import nl.selsaren.gohere.model.resource.Resource
import nl.selsaren.gohere.ui.common.BaseFragment
import nl.selsaren.gohere.ui.friends.FriendsListActivity
import nl.selsaren.gohere.ui.pictureviewer.ViewPictureActivity
import nl.selsaren.gohere.ui.places.PlaceDetailActivity
import nl.selsaren.gohere.ui.reviews.ReviewAdapter
import nl.selsaren.gohere.ui.reviews.ReviewCallback
import nl.selsaren.gohere.ui.reviews.ReviewChangeListener
import nl.selsaren.gohere.ui.reviews.ReviewWriteActivity
import nl.selsaren.gohere.util.ListUpdater
import nl.selsaren.gohere.util.isLastItemVisible
import nl.selsaren.gohere.ui.profile.ProfileFilter as GHReviewItem

class ProfileFragments : BaseFragment(), Observer<Resource<List<GHReviewItem>>>, ProfileActions,
    ReviewChangeListener, ReviewCallback {
    /**
     * Read on first use from the arguments that create fills under the same key. If the fragment
     * was made without that argument, the first access throws IllegalArgumentException.
     */
    private val user: GHUser by lazy(LazyThreadSafetyMode.NONE) {
        val extra = arguments?.getParcelable<GHUser>("EXTRA_USER")
        extra ?: throw IllegalArgumentException()
    }

    private lateinit var adapter: ReviewAdapter

    companion object Factory {
        @JvmStatic
        fun create(user: GHUser): ProfileFragments {
            return ProfileFragments().apply {
                arguments = Bundle().apply {
                    putParcelable("EXTRA_USER", user)
                }
            }

        }
    }

    // Loads the next page once the list is scrolled down to its last item.
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0 && recyclerView.isLastItemVisible) {
                profileViewModel.loadMore()
            }
        }
    }

    /**
     * Assigned only in setupReviews. The scroll listener, the dialog listener and the retry
     * handlers all dereference it, so none of them may run before onViewCreated.
     */
    private lateinit var profileViewModel: ProfileViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupReviews()
    }

    private fun setupReviews() {
        // The boolean argument is true only when the signed-in user's uuid equals this profile's
        // uuid. When there is no current user, the uuid is compared with false, so the flag is
        // false.
        adapter = ReviewAdapter(
            R.layout.list_item_review_no_user,
            true,
            this,
            this,
            this,
            user,
            user.uuid == accountController.get().currentUser?.uuid ?: false,
            ReviewDiffCallback()
        )

        // The layout manager is given the adapter so it can find which rows are sticky headers,
        // such as ReviewStickyHeader.
        view!!.profile_reviews_recyclerview.layoutManager =
            StickyLayoutManager(view!!.profile_reviews_recyclerview.context, adapter)
        view!!.profile_reviews_recyclerview.adapter = adapter

        // Scoping the view model to this fragment keeps it across view recreation. The factory
        // passes in the user whose reviews it loads.
        profileViewModel = ViewModelProviders.of(this, ProfileViewModel.ProfileViewModelFactory(user)).get(
            ProfileViewModel::class.java
        )

        // Observing with viewLifecycleOwner drops both observers when the view is destroyed. This
        // matters because both handlers dereference view with !!.
        profileViewModel.reviews.observe(viewLifecycleOwner, this)
        // The listener is detached once an empty page ends the list, so further scrolling cannot
        // call loadMore again, and reattached when a reload starts over.
        profileViewModel.endReached.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                view!!.profile_reviews_recyclerview.removeOnScrollListener(scrollListener)
            } else {
                view!!.profile_reviews_recyclerview.addOnScrollListener(scrollListener)
            }
        })
    }

    override fun onReview(review: Review) {
        activity?.let {
            PlaceDetailActivity.start(it, review.googlePlace)
        }
    }

    override fun onEditReview(review: Review) {
        activity?.let {
            ReviewWriteActivity.startWithReview(it, review)
        }
    }

    /**
     * Asks for confirmation first. The dialog listener logs a review_deleted event tagged with the
     * review's city and then hands the review to the view model for deletion.
     */
    override fun onDeleteReview(review: Review) {
        context?.let { c ->
            val message = getString(R.string.assure_deletion_message)
            val negative = getString(R.string.assure_deletion_button_negative)
            val positive = getString(R.string.assure_deletion_button_positive)
            c.showAlertDialog(
                message = message,
                negativeButton = negative,
                positiveButton = positive,
                listener = DialogInterface.OnClickListener { _, _ ->
                    val bundle = Bundle().apply {
                        putString("city", review.googlePlace.city)
                    }
                    analyticsTracker.get().trackEventWithParams("review_deleted", bundle)
                    profileViewModel.deleteReview(review)
                })
        }
    }

    /**
     * A null resource is ignored. LOADING only shows the progress bar; the other two statuses hide
     * it and rebuild or explain the list.
     */
    override fun onChanged(reviewResource: Resource<List<GHReviewItem>>?) {
        reviewResource?.let { resource ->
            when (resource.status) {
                GHStatus.SUCCESS -> {
                    view!!.findViewById<ProgressBar>(GoHereResources.Id.profileProgressBar).visibility = View.GONE

                    // The list is rebuilt from scratch on every success and then diffed by the
                    // adapter. Position 0 is a blank Review and position 1 is the sticky header,
                    // so 3 loaded reviews become 5 rows.
                    val items = mutableListOf<GHReviewItem>()
                    items.add(0, Review())
                    items.add(1, ReviewStickyHeader("ReviewStickyHeader"))

                    // Only an empty list counts as no results here. The two fixed rows are still
                    // set, so the blank row and the header stay visible above the message.
                    if (resource.data?.isEmpty() == true) {
                        view!!.findViewById<View>(GoHereResources.Id.profileNoResults).visibility = View.VISIBLE
                        view!!.findViewById<View>(GoHereResources.Id.profileNoResults).findViewById<TextView>(
                            GoHereResources.Id.noResultsDescription
                        ).text = getString(R.string.no_reviews)
                        view!!.findViewById<TextView>(GoHereResources.Id.noResultsButton).visibility = View.GONE

                        Picasso.with(context).load(R.drawable.cloud_error)
                            .into(view!!.findViewById<ImageView>(GoHereResources.Id.noResultsImage))

                        adapter.setReviewCount(0)
                    } else {
                        view!!.findViewById<View>(GoHereResources.Id.profileNoResults).visibility = View.GONE
                        items.addAll(resource.data as Iterable<GHReviewItem>)
                        // The count comes from the view model rather than from items.size, which
                        // would include the two fixed rows.
                        adapter.setReviewCount(profileViewModel.getReviewCount())
                    }

                    adapter.setItems(items)
                }
                // The error cases are checked in order. A failed delete offers a retry of
                // pendingReview. With no reviews loaded, a reload button is shown. With reviews
                // already loaded, they stay on screen and a snackbar retries loadMore. Otherwise
                // the whole profile failed, and the reload button is shown with a different
                // message.
                GHStatus.ERROR -> {
                    view!!.findViewById<ProgressBar>(GoHereResources.Id.profileProgressBar).visibility = View.GONE

                    if (resource.throwable is ProfileViewModel.DeleteReviewError) {
                        view?.let {
                            it.showSnackbarWithAction(
                                getString(R.string.error_loading_reviews)
                            ) {
                                profileViewModel.deleteReview(profileViewModel.pendingReview)
                            }
                        }
                    } else if (profileViewModel.reviews.value?.data?.isEmpty() == true) {
                        view!!.findViewById<View>(GoHereResources.Id.profileNoResults).visibility = View.VISIBLE
                        view!!.findViewById<View>(GoHereResources.Id.profileNoResults).findViewById<TextView>(
                            GoHereResources.Id.noResultsDescription
                        ).text = getString(R.string.error_loading_reviews)
                        view!!.findViewById<TextView>(GoHereResources.Id.noResultsButton).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(GoHereResources.Id.noResultsButton).setOnClickListener {
                            profileViewModel.reload()
                        }

                        Picasso.with(context).load(R.drawable.cloud_broken)
                            .into(view!!.findViewById<ImageView>(GoHereResources.Id.noResultsImage))
                    } else if (profileViewModel.reviews.value?.data != null) {
                        view!!.findViewById<View>(GoHereResources.Id.profileNoResults).visibility = View.GONE
                        view?.let {
                            it.showSnackbarWithAction(
                                getString(R.string.error_loading_reviews)
                            ) {
                                profileViewModel.loadMore()
                            }
                        }
                    } else {
                        view!!.findViewById<View>(GoHereResources.Id.profileNoResults).visibility = View.VISIBLE
                        view!!.findViewById<View>(GoHereResources.Id.profileNoResults).findViewById<TextView>(
                            GoHereResources.Id.noResultsDescription
                        ).text = getString(R.string.error_loading_profile)
                        view!!.findViewById<TextView>(GoHereResources.Id.noResultsButton).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(GoHereResources.Id.noResultsButton).setOnClickListener(
                            RetryClickListener()
                        )

                        Picasso.with(context).load(R.drawable.cloud_broken)
                            .into(view!!.findViewById<ImageView>(GoHereResources.Id.noResultsImage))
                    }

                }
                GHStatus.LOADING -> {
                    view!!.findViewById<ProgressBar>(GoHereResources.Id.profileProgressBar).visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Wraps the user's single image in a one-item list and opens the viewer at index 0.
     */
    override fun openPictures() {
        val currentImage = Image()
        currentImage.image = user.image
        activity?.let {
            ViewPictureActivity.start(it, listOf(currentImage), 0)
        }
    }

    override fun openFriends() {
        activity?.let {
            FriendsListActivity.start(it)
        }
    }

    /**
     * While the adapter is in edit or delete mode, back only leaves that mode and reports the
     * press as consumed. Otherwise false lets the default back handling run.
     */
    override fun shouldInterceptBack(): Boolean {
        if (adapter.isInEditOrDeleteMode()) {
            adapter.exitModes()
            return true
        }
        return false
    }

    /**
     * Does the same reload as the lambda used for the empty-list error, and is used for the full
     * profile failure.
     */
    private inner class RetryClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            profileViewModel.reload()
        }
    }

    /**
     * As a data class its equality compares only uuid. Every header built with
     * "ReviewStickyHeader" therefore equals every other, so the diff treats it as one unchanged
     * row across updates.
     */
    private data class ReviewStickyHeader(private val uuid: String) : Review(),
        StickyHeader,
        GHReviewItem {

        override fun getUuid(): String {
            return uuid
        }

        /**
         * True for another header with the same uuid. False for any ordinary review, since data
         * class equals requires the same class.
         */
        override fun hasSameContents(other: Any): Boolean {
            return this == other
        }

    }

    /**
     * Only defers to the base class; the view observers are already removed by viewLifecycleOwner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Rows are matched by uuid, then each item's hasSameContents decides whether its content changed and
     * needs rebinding.
     */
    private class ReviewDiffCallback : ListUpdater.ItemCallback<GHReviewItem> {
        override fun areItemsTheSame(oldItem: GHReviewItem, newItem: GHReviewItem): Boolean {
            return oldItem.uuid == newItem.uuid
        }

        override fun areContentsTheSame(oldItem: GHReviewItem, newItem: GHReviewItem): Boolean {
            return oldItem.hasSameContents(newItem)
        }
    }
}
