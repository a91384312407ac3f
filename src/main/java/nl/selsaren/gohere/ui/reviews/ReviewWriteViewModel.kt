/*
 * Holds a review that is being written or edited and submits it through the review controller. The
 * constructor takes either an existing review (editing) or a place (a new review) from the bundle
 * and publishes it as live data. The review setters change that same Review object and post it
 * again so observers refresh. Every submission goes through uploadReview, called from submitReview
 * or from the Facebook login callbacks. Progress is reported through the resource stream, the
 * status stream and the one-shot submit event.
 */
package nl.selsaren.gohere.ui.reviews

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.os.Bundle
import android.support.v4.util.Pair
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import nl.selsaren.gohere.b.AppComponent
import nl.selsaren.gohere.controllers.App
import nl.selsaren.gohere.controllers.ReviewController
import nl.selsaren.gohere.controllers.UserController
import nl.selsaren.gohere.model.Category
import nl.selsaren.gohere.model.Image
import nl.selsaren.gohere.model.Place
import nl.selsaren.gohere.model.Review
import nl.selsaren.gohere.model.resource.GHReviewSubmitResult
import nl.selsaren.gohere.model.resource.GHStatus
import nl.selsaren.gohere.model.resource.Resource
import nl.selsaren.gohere.ui.common.SingleLiveEvent
import rx.Subscription
import rx.subscriptions.Subscriptions

class ReviewWriteViewModel(bundle: Bundle) : ViewModel(), FacebookCallback<LoginResult> {

    private val reviewState = MutableLiveData<Review>()
    private val submitStatus = MutableLiveData<GHStatus>()
    private val reviewResource = MutableLiveData<Resource<Review>>()
    private val submitEvent = SingleLiveEvent<Pair<Review, GHReviewSubmitResult>>()
    private val shareToFacebook = MutableLiveData<Boolean>()
    /**
     * uploadReview starts a new upload only when this reports unsubscribed, so the initial value
     * lets the first upload through.
     */
    private var uploadSubscription: Subscription = Subscriptions.unsubscribed()
    /**
     * Fixed in init: true when the bundle carried an existing review. It is passed on to the
     * controller's submitReview.
     */
    private val isEditing: Boolean

    lateinit var userController: UserController
    lateinit var reviewController: ReviewController

    init {
        // Injection has to come first, because the login registration and Review.create below both
        // read userController.
        inject(App.getInstance().appComponent)
        // Registers this view model for Facebook login results; onCleared removes the
        // registration.
        LoginManager.getInstance().registerCallback(userController.callbackManager, this)
        val existingReview = bundle.getParcelable<Review>("EXTRA_EXISTING_REVIEW")
        val review: Review
        if (existingReview == null) {
            // A new review needs a place, so construction fails when neither extra is present.
            val place = bundle.getParcelable<Place>("EXTRA_PLACE")
                ?: throw IllegalStateException("Review or place required!")
            review = Review.create(place, userController.currentUser)
            isEditing = false
        } else {
            review = existingReview
            isEditing = true
        }
        reviewState.value = review
        // The status starts as SUCCESS; only a share attempt without the publish permission sets
        // ERROR.
        submitStatus.value = GHStatus.SUCCESS
    }

    fun inject(component: AppComponent) {
        component.injectReviewWriteViewModel(this)
    }

    override fun onCleared() {
        LoginManager.getInstance().unregisterCallback(userController.callbackManager)
        super.onCleared()
    }

    fun getReview(): LiveData<Review> = reviewState

    fun getReviewResult(): LiveData<Resource<Review>> = reviewResource

    fun getSubmitEvents(): SingleLiveEvent<Pair<Review, GHReviewSubmitResult>> = submitEvent

    fun getSubmitStatus(): LiveData<GHStatus> = submitStatus

    fun getShareToFacebook(): LiveData<Boolean> = shareToFacebook

    fun setRating(rating: Int) {
        val review = reviewState.value
        review?.rating = rating
        // Assigning the same object again notifies observers, which the field change alone does
        // not do.
        reviewState.value = review
    }

    /**
     * Valid means a rating from 1 to 10 and at least one category; a missing review counts as
     * invalid. For example, rating 0 with two categories gives false.
     */
    fun isValid(): Boolean {
        val review = reviewState.value
        return review?.run {
            rating in 1..10
                && !categories.isNullOrEmpty()
        } ?: false
    }

    fun addImage(image: Image) {
        val review = reviewState.value
        review?.addImage(image)
        reviewState.value = review
    }

    fun removeImage(image: Image) {
        val review = reviewState.value
        review?.removeImage(image)
        reviewState.value = review
    }

    fun setCategorySelected(category: Category, selected: Boolean) {
        val review = reviewState.value
        if (review != null) {
            if (selected) {
                review.categories.add(category)
            } else {
                review.categories.remove(category)
            }
        }
        // Also runs when the review is null, which just sets null again.
        reviewState.value = review
    }

    fun setShareToFacebook(share: Boolean) {
        shareToFacebook.value = share
    }

    fun setDescription(description: String) {
        val review = reviewState.value
        review?.description = description
        reviewState.value = review
    }

    /**
     * A granted login uploads with sharing; cancel and error upload without sharing and also
     * switch the share toggle off.
     */
    override fun onCancel() {
        // The toggle is switched off so it matches the unshared upload that follows.
        setShareToFacebook(false)
        uploadReview(false)
    }

    override fun onError(error: FacebookException) {
        setShareToFacebook(false)
        uploadReview(false)
    }

    override fun onSuccess(result: LoginResult) {
        // Uploads with sharing; uploadReview still checks the publish permission on the current
        // token.
        uploadReview(true)
    }

    fun submitReview(description: String) {
        setDescription(description)
        // Shares only when the toggle is explicitly true; an unset or false toggle uploads
        // unshared.
        uploadReview(shareToFacebook.value == true)
    }

    private fun uploadReview(share: Boolean) {
        // Reset on every attempt so an earlier permission error does not stay visible.
        submitStatus.value = GHStatus.SUCCESS
        if (share) {
            // Sharing needs the publish permission on the current Facebook token
            val accessToken = AccessToken.getCurrentAccessToken()
            // Without the permission no upload starts, and only the status reports ERROR.
            if (!accessToken.permissions.contains("publish_actions")) {
                submitStatus.value = GHStatus.ERROR
                return
            }
        }
        // A submit made while an earlier upload is still subscribed is dropped.
        if (uploadSubscription.isUnsubscribed) {
            val review = reviewState.value ?: return
            // The chosen share flag is written onto the review before it is sent.
            review.isShared = share
            reviewResource.value = Resource.loading(review)
            uploadSubscription = reviewController.submitReview(review, isEditing)
                .subscribe(
                    { pair ->
                        reviewResource.value = Resource.success(pair.first)
                        // The returned review is published as a success first, then the whole pair
                        // is emitted as a one-shot event.
                        submitEvent.value = pair
                    },
                    { e ->
                        reviewResource.value = Resource.error(e, review)
                    }
                )
        }
    }

    /**
     * Lets the provider build this view model with the bundle as a constructor argument; any other
     * class is rejected.
     */
    class ViewModelFactory(private val bundle: Bundle) : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(ReviewWriteViewModel::class.java)) {
                throw IllegalArgumentException("Unknown ViewModel class: $modelClass")
            }
            // The cast holds because the check above ensures T is assignable from
            // ReviewWriteViewModel.
            @Suppress("UNCHECKED_CAST")
            return ReviewWriteViewModel(bundle) as T
        }
    }
}
