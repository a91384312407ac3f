/*
 * Drives the offline review queue, signed in as Sam. submitOffline cuts the network and submits
 * through the app's ReviewController, which answers LATER and keeps the review in the local table
 * that queued reads. network then hands the connectivity broadcast straight to
 * NetworkStateReceiver, which starts sending the queue. The tests check that the queue drains and
 * that the backend shows the review, for a new review, an edit, a failed send and a fresh App
 * start.
 */
package nl.selsaren.gohere.controllers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.radr.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.model.resource.GHReviewSubmitResult;
import nl.selsaren.gohere.receivers.NetworkStateReceiver;
import rx.Observable;
import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A review written offline waits in gh_review and is sent when the network returns. */
public class ReviewSyncTest extends AppTest {

    private Context app;
    private ConnectivityManager connectivity;
    /**
     * The active network at setup, kept so a test can put it back when it turns the network on
     * again.
     */
    private NetworkInfo online;
    private ReviewController reviews;
    private UserController users;

    /** The first value (or error) of an observable that delivers on the main looper. */
    @SuppressWarnings("unchecked")
    static <T> T await(Observable<T> source) {
        // Values and errors go into one list; only the first entry counts, and later ones are
        // ignored.
        List<Object> box = new ArrayList<>();
        Subscription subscription = source.subscribe(value -> box.add(value), error -> box.add(error));
        // Waits up to 5000 ms while the main looper runs, since the observable delivers its values
        // there.
        AppHost.waitFor(() -> !box.isEmpty(), 5000);
        // Unsubscribing ends the subscription even for a source that would keep emitting.
        subscription.unsubscribe();
        if (box.get(0) instanceof Throwable) {
            // An error becomes an AssertionError, so a failed call fails the test with its cause.
            throw new AssertionError((Throwable) box.get(0));
        }
        // The cast is unchecked, and a null first value comes back as null.
        return (T) box.get(0);
    }

    @Before
    public void signInAsSam() {
        app = RuntimeEnvironment.getApplication();
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default connection, saved before any test turns it off.
        online = connectivity.getActiveNetworkInfo();
        // The application's own controller, so queued reviews and sends go through the app's
        // shared instance.
        reviews = App.getInstance().reviewController;
        // A UserController is taken from a fresh FavouritesController's lazy field and logged in,
        // so submits carry Sam's session.
        users = new FavouritesController().userControllerLazy.get();
        signIn();
        await(users.login(com.facebook.AccessToken.getCurrentAccessToken()));
    }

    /** The connectivity change as Android hands it to the manifest's NetworkStateReceiver. */
    private void network(boolean up) {
        // A null active network info is how Android reports being offline.
        shadowOf(connectivity).setActiveNetworkInfo(up ? online : null);
        // The receiver is called directly with the connectivity action, as the manifest
        // registration would deliver it.
        new NetworkStateReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The 300 ms settle lets any sync the receiver starts run and post back.
        AppHost.settle(300);
    }

    private static List<Review> queued() {
        // The rows read here are the queue, and an empty list means every offline review was sent.
        return com.raizlabs.android.dbflow.sql.language.p.a().a(Review.class).d();
    }

    private void submitOffline(Review review, boolean update) {
        network(false);
        // The second element of the returned pair is the submit result; LATER means the review was
        // queued, not sent.
        assertEquals(GHReviewSubmitResult.LATER, await(reviews.submitReview(review, update)).second);
    }

    /** A new review of Jordaan Markt with one category, as ReviewWriteActivity builds it. */
    private Review newReview(String text) {
        // The place comes from the backend's details for place-7, and the author is the logged-in
        // user.
        Review review = Review.create(await(new PlaceController().getPlaceDetails("place-7")), users.getCurrentUser());
        review.setRating(7);
        review.setDescription(text);
        review.setShared(false);
        // One category, the first the controller returns, so the test can check that the sent
        // review keeps exactly one.
        review.getCategories().add(await(new CategoryController().getCategories()).iterator().next());
        return review;
    }

    @Test
    public void reviewWrittenOfflineIsSentWhenTheNetworkReturns() {
        Activity main = startSignedIn();
        RecyclerView feed = main.findViewById(R.id.newsFeedRecyclerView);
        // The feed must show its items first, so the later count and first child reflect the sent
        // review.
        AppHost.waitFor(() -> feed.getChildCount() > 0, 5000);
        submitOffline(newReview("Written on the train."), false);
        // A second offline broadcast while already offline must leave the queued review in place.
        network(false);
        Review stored = queued().get(0);
        assertEquals("Written on the train.", stored.getDescription());
        assertEquals("place-7", stored.getGooglePlace().getUuid());

        // The network comes back without a settle, so the sync indicator is checked while sending
        // is under way.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        new NetworkStateReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        View indicator = main.findViewById(R.id.main_activity_indicator);
        // The indicator is visible right after the broadcast, before any background send
        // completes.
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // Both conditions must hold: the queue is empty and the indicator is hidden again once the
        // send ends.
        AppHost.waitFor(() -> queued().isEmpty() && indicator.getVisibility() == View.GONE, 5000);
        // The feed now has 8 items, because the sent review was added to it as the first child.
        assertEquals(8, feed.getAdapter().getItemCount());
        assertEquals("Written on the train.", ((TextView) feed.getChildAt(0).findViewById(R.id.review_text)).getText().toString());
        // The backend's first review on page 0 is the one just sent, with its place and single
        // category kept.
        Review sent = await(reviews.getReviews(0)).get(0);
        assertEquals("Written on the train.", sent.getDescription());
        assertEquals("Jordaan Markt", sent.getGooglePlace().getName());
        assertEquals(1, sent.getCategories().size());
    }

    @Test
    public void queuedEditUpdatesTheReviewInsteadOfAddingOne() {
        // review-5 is fetched from the backend and its text changed; passing true for update marks
        // the submit as an edit.
        Review own = await(reviews.getReview("review-5"));
        own.setDescription("Coffee after the museum.");
        submitOffline(own, true);
        await(new FavouritesController().refreshFavourites(0));
        network(true);
        AppHost.waitFor(() -> queued().isEmpty(), 5000);
        Review updated = await(reviews.getReview("review-5"));
        assertEquals("Coffee after the museum.", updated.getDescription());
        // The review still has 2 categories after the edit, though only its text was changed.
        assertEquals(2, updated.getCategories().size());
        // Page 0 still holds 7 reviews, so the edit replaced review-5 instead of adding a new one.
        assertEquals(7, await(reviews.getReviews(0)).size());
    }

    @Test
    public void failedSendStaysQueuedAndIsSentLaterEvenWithoutItsCachedPlace() {
        submitOffline(newReview("Sent at last."), false);
        // With down set, the backend fails requests, so the send attempt errors.
        backend.down = true;
        network(true);
        // The failed attempt leaves the review queued, still 1 row.
        assertEquals(1, queued().size());

        backend.down = false;
        await(new FavouritesController().refreshFavourites(0));
        // A second online broadcast retries the queue.
        network(true);
        AppHost.waitFor(() -> queued().isEmpty(), 5000);
        assertEquals("Sent at last.", await(reviews.getReviews(0)).get(0).getDescription());
    }

    @Test
    public void queuedReviewIsSentWhenTheAppStartsAgainOnline() throws Exception {
        submitOffline(newReview("Sent at the next start."), false);
        // The network is online before the new App starts, so its start-up sees a connection.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // App.onCreate sets Picasso's singleton again, so the one from the first start is cleared
        // beforehand.
        clearPicasso();
        App relaunched = new App();
        // The new App gets the running application's base context, so it shares that application's
        // files and services.
        relaunched.attachBaseContext(((Application) app).getBaseContext());
        // onCreate alone must start sending the queue, because this test sends no connectivity
        // broadcast.
        relaunched.onCreate();
        AppHost.waitFor(() -> queued().isEmpty(), 5000);
        assertEquals("Sent at the next start.", await(reviews.getReviews(0)).get(0).getDescription());
    }
}
