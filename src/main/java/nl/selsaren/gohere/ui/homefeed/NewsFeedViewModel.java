/*
 * Holds the paged home feed reviews as LiveData of a Resource in loading, success or error state,
 * and listens to ReviewController for reviews updated elsewhere. The first getReviews call creates
 * the LiveData and loads from offset 0. After that, paging, refresh and review updates all write
 * into that one LiveData. Requests run as a single RxJava chain at a time, guarded by the
 * subscription field.
 */
package nl.selsaren.gohere.ui.homefeed;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.ReviewController;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.util.CollectionUtils;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.model.resource.Resource;
import nl.selsaren.gohere.storage.AppPreferences;
import nl.selsaren.gohere.ui.reviews.ReviewStateListener;

import rx.Observer;
import rx.Subscription;

public class NewsFeedViewModel extends ViewModel implements ReviewStateListener {

    ReviewController reviewController;
    AppPreferences storage;

    private MutableLiveData<Resource<List<Review>>> reviewsResource;
    /**
     * Starts unsubscribed so that the first loadReviews call can start; in RxJava 1 a subscription
     * also becomes unsubscribed once its stream ends, which lets the next page start.
     */
    private Subscription subscription = rx.subscriptions.Subscriptions.unsubscribed();

    /**
     * Stored by refresh; this class neither reads nor resets it.
     */
    public boolean refreshRequested = false;

    public NewsFeedViewModel() {
        inject(App.getInstance().getAppComponent());
        // Registration must follow inject, because reviewController is unset until then. The
        // matching removeListener is in onCleared().
        reviewController.addListener(this);
    }

    public void inject(AppComponent appComponent) {
        appComponent.injectNewsFeedViewModel(this);
    }

    LiveData<Resource<List<Review>>> getReviews() {
        if (reviewsResource == null) {
            reviewsResource = new MutableLiveData<>();
            reviewsResource.setValue(Resource.<List<Review>>loading(null));
            loadReviews(0);
        }
        return reviewsResource;
    }

    void loadNextPage() {
        // Unlike loadMore, this does not cancel a running request, so the call is dropped while
        // one runs. Offset is the count of held reviews, e.g. 15 held gives offset 15.
        loadReviews(CollectionUtils.size(reviewsResource.getValue().data));
    }

    void refresh(boolean refreshRequested) {
        this.refreshRequested = refreshRequested;
        subscription.unsubscribe();
        loadReviews(0);
    }

    void loadMore() {
        // Cancels any running request first so the next page starts; requires the current data to
        // be non-null.
        subscription.unsubscribe();
        loadReviews(reviewsResource.getValue().data.size());
    }

    /**
     * A request starts only when subscription.isUnsubscribed() returns true. While it runs, the loading state
     * carries the current reviews, and on failure the error state keeps them.
     */
    private void loadReviews(final int offset) {
        if (subscription.isUnsubscribed()) subscription = reviewController.getReviews(offset)
                .map(new rx.functions.Func1<List<Review>, Resource<List<Review>>>() {
                    @Override
                    public Resource<List<Review>> call(List<Review> newReviews) {
                        // Read when the page arrives, not when it was requested, so a review
                        // prepended by onReviewUpdated in the meantime is kept for an offset above
                        // 0 and replaced at offset 0.
                        List<Review> currentReviews = reviewsResource.getValue().data;
                        int currentSize = CollectionUtils.size(currentReviews);
                        List<Review> reviews = new ArrayList<>(currentSize + newReviews.size());
                        if (offset > 0 && currentReviews != null) {
                            reviews.addAll(currentReviews);
                        }
                        reviews.addAll(newReviews);
                        return Resource.success(reviews);
                    }
                }).startWith(Resource.loading(reviewsResource.getValue().data))
                .onErrorReturn(new rx.functions.Func1<Throwable, Resource<List<Review>>>() {
                    @Override
                    public Resource<List<Review>> call(Throwable throwable) {
                        return Resource.error(throwable, reviewsResource.getValue().data);
                    }
                })
                .subscribe(new Observer<Resource<List<Review>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Resource<List<Review>> resource) {
                        updateResource(resource);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void updateResource(Resource<List<Review>> resource) {
        reviewsResource.setValue(resource);
    }

    @Override
    protected void onCleared() {
        reviewController.removeListener(this);
        subscription.unsubscribe();
        super.onCleared();
    }

    @Override
    public void onShareToggled(boolean share) {}

    @Override
    public void onReviewUpdated(Review review) {
        // Relies on getReviews having created reviewsResource. A non-empty list is copied with the
        // review put first, e.g. 10 reviews become 11 with this one at index 0; otherwise the
        // result is an immutable one-item list. Either way the state becomes success.
        List<Review> oldReviews = reviewsResource.getValue().data;
        List<Review> reviewsList;
        if (!CollectionUtils.isEmpty(oldReviews)) {
            reviewsList = new ArrayList<>(oldReviews);
            reviewsList.add(0, review);
        } else {
            reviewsList = Collections.singletonList(review);
        }
        updateResource(Resource.success(reviewsList));
    }
}
