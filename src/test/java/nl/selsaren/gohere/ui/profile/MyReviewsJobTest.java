/*
 * Robolectric journeys over editing and deleting the user's own reviews from the profile list.
 * deleteFirstReview enters delete mode on the reviews header (row 1), deletes the first review
 * (row 2) and confirms the dialog, with a hook to run just before confirming. Results are checked
 * both on screen and in the backend's JSON, which samsReviews fetches over HTTP, and finally in
 * the news feed after going back.
 */
package nl.selsaren.gohere.ui.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.radr.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.ui.reviews.ReviewWriteActivity;

import static nl.selsaren.gohere.ui.profile.ProfileJobTest.myProfile;
import static nl.selsaren.gohere.ui.profile.ProfileJobTest.row;
import static nl.selsaren.gohere.ui.profile.ProfileJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit or delete my reviews from my profile: the modes, the confirmation, a failed delete. */
public class MyReviewsJobTest extends AppTest {

    /** What the backend holds of Sam's reviews. */
    private static String samsReviews() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8080/users/user-sam/reviews").openStream()) {
            // The \A delimiter makes next() return the whole response body as one string.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Turns delete mode on and confirms the delete of the first review. */
    private static void deleteFirstReview(Activity main, Runnable beforeConfirming) {
        row(main, 1).findViewById(R.id.profileReviewsDeleteButton).performClick();
        AppHost.settle(100);
        // Entering delete mode relabels the header's delete button "Done" and hides the edit
        // button as INVISIBLE, so the header keeps its layout.
        assertEquals("Done", text(row(main, 1), R.id.profileReviewsDeleteButton));
        assertEquals(View.INVISIBLE, row(main, 1).findViewById(R.id.profileReviewsEditButton).getVisibility());
        row(main, 2).findViewById(R.id.review_delete_button).performClick();
        // The per-review delete button only opens a confirmation; nothing is sent before the
        // positive button is clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.assure_deletion_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The hook runs after the dialog is checked and before confirming, so a test can make only
        // the delete request fail.
        beforeConfirming.run();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aConfirmedDeleteRemovesTheReview() throws Exception {
        Activity main = myProfile();
        deleteFirstReview(main, () -> { });
        AppHost.waitFor(() -> text(row(main, 1), R.id.label_my_reviews).equals("My reviews (0)"), 5000);
        assertEquals(main.getString(R.string.no_reviews), ((TextView) main.findViewById(R.id.noResultsDescription)).getText().toString());
        // The backend JSON is passed as the failure message, and its total must be 0 as well as
        // the screen's count.
        assertTrue(samsReviews(), samsReviews().contains("\"total\":0"));
    }

    @Test
    public void editModeOpensTheReviewAndBackLeavesIt() {
        Activity main = myProfile();
        row(main, 1).findViewById(R.id.profileReviewsEditButton).performClick();
        AppHost.settle(100);
        // Edit mode relabels the header's edit button "Done" and shows a per-review edit button.
        assertEquals("Done", text(row(main, 1), R.id.profileReviewsEditButton));
        row(main, 2).findViewById(R.id.review_edit_button).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ReviewWriteActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the existing review, review-5, to change rather than write a
        // new one.
        assertEquals("review-5", ((Review) edit.getParcelableExtra("EXTRA_EXISTING_REVIEW")).getUuid());

        // Back first leaves edit mode instead of the profile, so the title stays and every button
        // returns to its normal state.
        main.onBackPressed();
        AppHost.settle(100);
        assertEquals("Profile", main.getTitle().toString());
        assertEquals("Edit", text(row(main, 1), R.id.profileReviewsEditButton));
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.profileReviewsDeleteButton).getVisibility());
        assertEquals(View.GONE, row(main, 2).findViewById(R.id.review_edit_button).getVisibility());
    }

    @Test
    public void aFailedDeleteOffersARetryOfTheSameReview() throws Exception {
        Activity main = myProfile();
        // Stopping the backend right before confirming makes exactly the delete request fail.
        deleteFirstReview(main, () -> backend.stop());
        AppHost.waitFor(() -> main.findViewById(R.id.snackbar_text) != null, 5000);
        assertEquals(main.getString(R.string.error_loading_reviews),
                ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        AppHost.backend();
        // The retry must delete the same review; the backend's total of 0 shows it did.
        main.findViewById(R.id.snackbar_action).performClick();
        AppHost.waitFor(() -> text(row(main, 1), R.id.label_my_reviews).equals("My reviews (0)"), 5000);
        assertTrue(samsReviews().contains("\"total\":0"));
    }

    @Test
    public void aDeletedReviewLeavesTheNewsFeed() {
        Activity main = startSignedIn();
        RecyclerView feed = main.findViewById(R.id.newsFeedRecyclerView);
        // 7 feed items before the delete, so that the drop to 6 below can only come from the
        // deleted review.
        AppHost.waitFor(() -> feed.getAdapter().getItemCount() == 7, 5000);
        pickDrawerItem(main, R.id.profile);
        deleteFirstReview(main, () -> { });
        AppHost.waitFor(() -> text(row(main, 1), R.id.label_my_reviews).equals("My reviews (0)"), 5000);
        main.onBackPressed(); // leaves delete mode
        // The second back leaves the profile for the feed, which must reload without the deleted
        // review.
        main.onBackPressed();
        AppHost.settle(300);
        RecyclerView shown = main.findViewById(R.id.newsFeedRecyclerView);
        AppHost.waitFor(() -> shown.getAdapter().getItemCount() == 6, 5000);
    }
}
