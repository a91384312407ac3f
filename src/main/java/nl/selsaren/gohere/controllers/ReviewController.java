/*
 * Manages reviews: it fetches and deletes them through the API, submits new or updated ones and
 * optionally shares them to Facebook, and reports progress to ReviewStateListener instances. When
 * offline, submitReview saves the review locally and returns LATER, and App.onCreate later calls
 * syncPendingReviews to resubmit those rows. doSubmitReview toggles isSubmitting, notifies
 * listeners and subscribes to its own request, so the request runs even if the caller ignores the
 * result; it deletes the local row on success. Deleted review uuids are published through a
 * BehaviorSubject so that screens can hide those reviews.
 */
package nl.selsaren.gohere.controllers;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.format.DateUtils;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookCallback;
import com.radr.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.selsaren.gohere.extensions.CommonUtilsKt;
import nl.selsaren.gohere.model.ApiResponse;
import nl.selsaren.gohere.model.PagedDataModel;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.model.ReviewRequest;
import nl.selsaren.gohere.model.ReviewUpdateRequest;
import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.model.UuidBody;
import nl.selsaren.gohere.model.resource.GHReviewSubmitResult;
import nl.selsaren.gohere.ui.reviews.ReviewStateListener;
import nl.selsaren.gohere.util.CollectionUtils;
import nl.selsaren.gohere.util.DateFormatter;
import nl.selsaren.gohere.util.ShareLinks;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class ReviewController extends BaseController {

    /**
     * One flag covers all submissions, so whichever running submission finishes first resets it to
     * false.
     */
    private boolean isSubmitting = false;
    private final List<ReviewStateListener> listeners = new ArrayList<>();
    /**
     * The same set instance is pushed on each change, so subscribers holding an earlier emission
     * also see later additions; nothing is emitted before the first deletion.
     */
    private Set<String> deletedReviewUuids = new HashSet<>();
    private BehaviorSubject<Set<String>> deletedReviewsSubject = BehaviorSubject.create();

    public Observable<List<Review>> getReviews(int pageToken) {
        return api.getReviews(pageToken)
                .subscribeOn(Schedulers.io())
                .compose(facebookRetryController.retryOnAuthError())
                .compose(ApiResponse.extractValue())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The new listener gets the current state at once, so it reflects a submission already in
     * progress. Adding the same listener twice notifies it twice, and removeListener drops only
     * one occurrence.
     */
    public void addListener(ReviewStateListener observer) {
        listeners.add(observer);

        // let the observer know state of submission
        observer.onShareToggled(isSubmitting);
    }

    public void removeListener(ReviewStateListener observer) {
        listeners.remove(observer);
    }

    private void notifyListeners() {
        for (ReviewStateListener listener: listeners) {
            listener.onShareToggled(isSubmitting);
        }
    }

    private void notifyReviewSaved(Review review) {
        for (ReviewStateListener listener: listeners) {
            listener.onReviewUpdated(review);
        }
    }

    public void addDeletedReview(String reviewUuid) {
        // Set.add returns false for a uuid that is already present, so duplicates trigger no
        // emission.
        if (deletedReviewUuids.add(reviewUuid)) {
            deletedReviewsSubject.onNext(deletedReviewUuids);
        }
    }
    public Observable<Set<String>> observeDeletedReviews() {
        // BehaviorSubject replays the latest set to each new subscriber.
        return deletedReviewsSubject.observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PagedDataModel<List<Review>>> getReviewsByUser(User user, int pageToken) {
        // user must be non-null; extractData keeps the PagedDataModel wrapper instead of only its
        // list.
        return api.getReviewsWrittenByUser(user.getUuid(), pageToken)
                .subscribeOn(Schedulers.io())
                .compose(facebookRetryController.retryOnAuthError())
                .compose(ApiResponse.extractData())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Review> getReview(String uuid) {
        // Emits each review of the returned list separately; an empty list completes with no item.
        return api.getReview(uuid)
                .subscribeOn(Schedulers.io())
                .compose(facebookRetryController.retryOnAuthError())
                .compose(ApiResponse.extractValue())
                .flatMapIterable(new Func1<List<Review>, Iterable<Review>>() {
                    @Override public Iterable<Review> call(List<Review> reviews) {
                        return reviews;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Pair<Review, GHReviewSubmitResult>> submitReview(final Review review, boolean isUpdatingRequest) {
        Observable<Pair<Review, GHReviewSubmitResult>> observable;

        if (CommonUtilsKt.isNetworkConnected(context)) {
            // The returned Observable is already subscribed inside doSubmitReview, so subscribing
            // again replays the result without sending a second request.
            observable = doSubmitReview(review, isUpdatingRequest);
            return observable;
        } else {
            // No internet - queue the submission
            review.save();
            return Observable.just(Pair.create(review, GHReviewSubmitResult.LATER));
        }
    }

    public void syncPendingReviews() {
        // The returned Observables are ignored, because the subscription inside doSubmitReview
        // sends each request. A queued review without a place throws IllegalStateException and
        // stops the loop for the reviews after it.
        List<Review> queuedReviews = com.raizlabs.android.dbflow.sql.language.p.a()
                .a(Review.class)
                .d();

       if (!CollectionUtils.isEmpty(queuedReviews)) {
           for (Review queuedReview : queuedReviews) {
               // discriminate update by presence of creation date
               boolean isUpdateRequest = queuedReview.getCreationDate() != null;
               doSubmitReview(queuedReview, isUpdateRequest);
           }
       }
    }

    private Observable<Pair<Review, GHReviewSubmitResult>> doSubmitReview(final Review review, boolean isUpdatingRequest) {
        // Checked before isSubmitting changes, so a review without a place leaves listener state
        // untouched.
        if(review.getGooglePlace() == null) {
            throw new IllegalStateException("Review has no place");
        }

        isSubmitting = true;
        // let all listeners know that a submission is in progress
        notifyListeners();

        Observable<ApiResponse<Review>> submitRequest;
        if (isUpdatingRequest) {
            ReviewUpdateRequest updateRequest = new ReviewUpdateRequest(review);
            submitRequest = api.updateReview(updateRequest);
        } else {
            ReviewRequest reviewRequest = new ReviewRequest(review);
            submitRequest = api.submitReview(reviewRequest);
        }

        // Result mapping: a review that is not shared gives GO_HERE_SUCCESS_NO_FACEBOOK; a shared
        // one gives FACEBOOK_SUCCESS when the share returns true, while a cancel (false) or a
        // share error both give FACEBOOK_ERROR, so a Facebook failure never fails the submission.
        // replay().autoConnect() starts the request on the first subscription below and caches its
        // items for the caller's later subscription.
        Observable<Pair<Review, GHReviewSubmitResult>> receiptObservable = submitRequest
                .compose(facebookRetryController.retryOnAuthError())
                .subscribeOn(Schedulers.io())
                .compose(ApiResponse.extractValue())
                .flatMap(r -> {
                    // Succeeded to upload review to GoHere

                    if (!r.isShared()) {
                        // User has decided not to share on Facebook
                        return Observable.just(Pair.create(r, GHReviewSubmitResult.GO_HERE_SUCCESS_NO_FACEBOOK));
                    } else {
                        return shareToFacebook(r)
                                .map(shared -> shared ? Pair.create(r, GHReviewSubmitResult.GO_HERE_SUCCESS_FACEBOOK_SUCCESS) : Pair.create(r, GHReviewSubmitResult.GO_HERE_SUCCESS_FACEBOOK_ERROR))
                                .onErrorReturn(throwable -> Pair.create(r, GHReviewSubmitResult.GO_HERE_SUCCESS_FACEBOOK_ERROR));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .replay()
                .autoConnect();

        // This internal subscription is what starts the request. On error nothing is deleted, so a
        // review saved while offline stays stored for the next sync.
        receiptObservable.subscribe(new Observer<Pair<Review, GHReviewSubmitResult>>() {

            @Override
            public void onNext(Pair<Review, GHReviewSubmitResult> reviewSubmitResult) {
                onSuccess(reviewSubmitResult);
            }

            @Override
            public void onCompleted() {
                isSubmitting = false;
                notifyListeners();
            }

            @Override
            public void onError(Throwable error) {
                Log.e(this.getClass().toString(), "onError: " + error.getMessage());
                isSubmitting = false;
                notifyListeners();
            }

            public void onSuccess(Pair<Review, GHReviewSubmitResult> receipt) {
                Review updatedReview = receipt.first;
                Log.i("shareToGoHere", "success");
                // The delete below removes the review object passed in, not receipt.first.
                notifyReviewSaved(updatedReview);
                // Review successfully delivered to GoHere server - remove from local table
                review.delete();
            }
        });

        return receiptObservable;
    }

    private Observable<Boolean> shareToFacebook(final Review receivedReview) {

        // Emits one Boolean: true after a successful share and false on cancel, while a Facebook
        // error becomes onError, which doSubmitReview maps to FACEBOOK_ERROR.
        // BackpressureMode.NONE suffices because at most one item is emitted.
        return Observable.create(emitter -> com.facebook.share.ShareApi.share(
                ShareLinks.buildReviewLink(receivedReview),
                new FacebookCallback<com.facebook.share.Sharer.Result>() {
                    @Override
                    public void onSuccess(com.facebook.share.Sharer.Result result) {
                        Log.i("shareStoryToFacebook", "success");
                        emitter.onNext(true);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onCancel() {
                        Log.i("shareStoryToFacebook", "cancelled");
                        emitter.onNext(false);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.i("shareStoryToFacebook", "error: " + e.getMessage());
                        emitter.onError(e);
                    }
                }
        ), Emitter.BackpressureMode.NONE);
    }


    /**
     * Format date of review, return 'Today', 'Yesterday' if it is the case, else return a formatted date
     */
    public static String formatDate(Context context, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        if (DateUtils.isToday(calendar.getTimeInMillis())) {
            return context.getString(R.string.today);
        }

        /* isToday() checks if calendar's date is equal to current date.
          To check if calendar's date is 1 day before current date, increment by 1 and check again.
         */
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        // Example: for a date at 15:00 yesterday, isToday is false, and adding one day moves it to
        // today, so 'yesterday' is returned. A date two days back becomes yesterday after the
        // shift and falls through, as does any future date, to the date_format string filled with
        // the date and passed through DateFormatter.
        return DateUtils.isToday(calendar.getTimeInMillis()) ?
                context.getString(R.string.yesterday) :
                DateFormatter.format(context.getString(R.string.date_format, date));
    }

    public Observable<Review> deleteReview(Review review) {
        UuidBody deleteRequest = new UuidBody(review.getUuid());

        // Does not call addDeletedReview, so observeDeletedReviews changes only if that method is
        // called as well.
        return api.deleteReview(deleteRequest)
                .subscribeOn(Schedulers.io())
                .compose(facebookRetryController.retryOnAuthError())
                .compose(ApiResponse.extractValue())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
