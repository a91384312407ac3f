/*
 * Holds one user's reviews as a paged list in a LiveData of Resource, together with an end-reached
 * flag, the total review count and the review being deleted. getReviews creates the LiveData and
 * loads the first page. loadMore appends the page that starts at the current list size, and reload
 * starts again from offset 0. Each page stream begins with a loading Resource that carries the
 * current list, and all its results pass through accept. On construction the view model registers
 * itself as a review listener with the review controller, so updated reviews are merged into the
 * list. It removes itself in onCleared.
 */
package nl.selsaren.gohere.ui.profile;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import nl.selsaren.gohere.analytics.Tracker;
import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.ReviewController;
import nl.selsaren.gohere.controllers.UserController;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.model.resource.Resource;
import nl.selsaren.gohere.ui.reviews.ReviewStateListener;
import nl.selsaren.gohere.util.CollectionUtils;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;
import rx.functions.Func1;

public class ProfileViewModel extends ViewModel implements ReviewStateListener, Observer {
    private final User user;
    private MutableLiveData<Resource<List<ProfileFilter>>> reviewsResource;
    private MutableLiveData<Boolean> endReached;
    /**
     * The total reported by the latest page response, lowered by one for each successful delete.
     */
    private int reviewCount;

    ReviewController profileController;
    UserController sessionController;
    Tracker analytics;

    private Subscription reviewsSubscription = Subscriptions.unsubscribed();
    private Subscription deleteSubscription = Subscriptions.unsubscribed();
    /**
     * Set while a delete is running and cleared on success; after a failure it stays set.
     */
    private Review pendingReview = null;

    ProfileViewModel(User user) {
        inject(App.getInstance().getAppComponent());

        this.user = user;

        // Injection must come first, because profileController is only set by it.
        this.profileController.addListener(this);
    }

    public void inject(AppComponent appComponent) {
        appComponent.injectProfileViewModel(this);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        reviewsSubscription.unsubscribe();
        deleteSubscription.unsubscribe();

        profileController.removeListener(this);
    }

    /**
     * The first call creates the flag set to false. loadMore reads the flag, so getEndReached must be
     * called before loadMore.
     */
    public LiveData<Boolean> getEndReached() {
        if (endReached == null) {
            endReached = new MutableLiveData<Boolean>();
            endReached.setValue(false);
        }
        return endReached;
    }

    public LiveData<Resource<List<ProfileFilter>>> getReviews() {
        if (reviewsResource == null) {
            reviewsResource = new MutableLiveData<Resource<List<ProfileFilter>>>();
            // Starts with null data, so the first page's loading Resource carries no list.
            reviewsResource.setValue(Resource.<List<ProfileFilter>>loading(null));
            loadReviews(0);
        }
        return reviewsResource;
    }

    public void loadMore() {
        if (!endReached.getValue()) {
            // The offset is the number of items already held: with 20 held, the next page is
            // requested at offset 20.
            loadReviews(CollectionUtils.size(reviewsResource.getValue().data));
        }
    }

    void reload() {
        // Cancelling a running load first lets loadReviews start, because it skips while a
        // subscription is active.
        reviewsSubscription.unsubscribe();
        setEndReached(false);
        loadReviews(0);
    }

    public int getReviewCount() {
        // Reading the count reports it to analytics only when the profile belongs to the logged-in
        // user.
        if (sessionController.isLoggedIn()) {
            String currentUserUuid = sessionController.getCurrentUser().getUuid();
            if (user.getUuid().equals(currentUserUuid)) {
                analytics.identifyUser(currentUserUuid);
                analytics.setUserIntProperty("Own reviews count", reviewCount);
            }
        }
        return reviewCount;
    }

    public void deleteReview(Review review) {
        // A second delete while one is running is ignored, and pendingReview keeps the first
        // review.
        if (deleteSubscription.isUnsubscribed()) {
            pendingReview = review;
            deleteSubscription = profileController
                    .deleteReview(review)
                    .subscribe(new Observer<Review>() {
                        @Override
                        public void onCompleted() { }

                        @Override
                        public void onError(Throwable e) {
                            Resource<List<ProfileFilter>> currentResource = reviewsResource.getValue();

                            // On failure the list is kept and the error is a DeleteReviewError, so
                            // the screen can tell it from a load failure.
                            List<ProfileFilter> currentReviews = currentResource != null ? currentResource.data : new ArrayList<ProfileFilter>();
                            reviewsResource.setValue(Resource.error(new DeleteReviewError(), currentReviews));
                        }

                        @Override
                        public void onNext(Review deleted) {
                            List<ProfileFilter> newReviews = new ArrayList<>(reviewsResource.getValue().data);
                            // Removal relies on equals between the deleted review and the list
                            // items.
                            newReviews.remove(deleted);
                            reviewCount--;
                            reviewsResource.setValue(Resource.success(newReviews));
                            pendingReview = null;
                            profileController.addDeletedReview(deleted.getUuid());
                        }
                    });
        }
    }

    public Review getPendingReview() {
        return pendingReview;
    }

    private void setEndReached(boolean reached) {
        endReached.setValue(reached);
    }

    static class DeleteReviewError extends RuntimeException {}

    private void loadReviews(int offset) {
        if (null == user)
            throw new IllegalStateException("The User is null. Did you call setUser on the ViewModel?");
        // Ignored while a page load runs, so repeated loadMore calls during scrolling do not
        // request the same page twice.
        if (reviewsSubscription.isUnsubscribed())
            reviewsSubscription = profileController.getReviewsByUser(user, offset)
                    .map(responseModel -> {

                        reviewCount = responseModel.getTotalCount();
                        List<ProfileFilter> newReviews = responseModel.getReviews();

                        // An empty page blocks loadMore
                        setEndReached(newReviews.isEmpty());

                        List<ProfileFilter> existingReviews = reviewsResource.getValue().data;
                        int size = CollectionUtils.size(existingReviews);

                        List<ProfileFilter> reviews = new ArrayList<>(size + newReviews.size());

                        // Example: with 20 held and offset 20, a page of 10 gives 30 items; at
                        // offset 0 only the new page is kept, so reload discards the old items.
                        if (offset > 0 && existingReviews != null)
                            reviews.addAll(existingReviews);
                        reviews.addAll(newReviews);

                        return Resource.success(reviews);

                    })
                    .onErrorReturn(new Func1<Throwable, Resource<List<ProfileFilter>>>() {
                        @Override
                        public Resource<List<ProfileFilter>> call(Throwable throwable) {
                            // Failures keep the list held before the failure, so the profile
                            // screen can tell a failed next page (snackbar) from a failed load.
                            return Resource.error(throwable, reviewsResource.getValue().data);
                        }
                    })
                    .startWith(Resource.loading(reviewsResource.getValue().data))
                    .subscribe(this);
    }

    @Override
    public void onCompleted() { }

    /**
     * Left empty because onErrorReturn turns failures into an error Resource before they reach the
     * observer.
     */
    @Override
    public void onError(Throwable e) { }

    @Override
    public void onNext(Object object) {
        // Unchecked cast: the page stream only emits Resource<List<ProfileFilter>>.
        accept((Resource<List<ProfileFilter>>) object);
    }

    public void accept(Resource<List<ProfileFilter>> listResource) {
        reviewsResource.setValue(listResource);
    }

    static class ProfileViewModelFactory implements ViewModelProvider.Factory {
        private final User user;

        public ProfileViewModelFactory(User user) {
            this.user = user;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (modelClass.isAssignableFrom(ProfileViewModel.class)) {
                //noinspection unchecked
                return (T) new ProfileViewModel(user);
            }
            // ProfileViewModel's constructor is package-private, so this factory is how a
            // ViewModelProvider builds one with its user.
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

    /**
     * Sharing changes leave the list untouched.
     */
    @Override
    public void onShareToggled(boolean checked) { }

    @Override
    public void onReviewUpdated(Review review) {
        // Nothing changes while no list is held.
        List<ProfileFilter> postList = reviewsResource.getValue().data;
        if (postList != null) {
            List<ProfileFilter> newList = new ArrayList<>(postList);
            int reviewIndex = postList.indexOf(review);
            if (reviewIndex == -1) {
                // unknown review: place it near the top
                newList.add(Math.min(2, newList.size()), review);
            } else {
                newList.set(reviewIndex, review);
            }
            reviewsResource.setValue(Resource.success(newList));
        }
    }
}
