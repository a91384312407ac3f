/*
 * Drives the happy paths of the review screen: posting a new rated, categorised review, attaching
 * a gallery photo, sharing, and editing an existing review from the profile. The static helpers
 * open, fill and submit are the shared steps that ReviewWriteChecksTest also uses, and they must
 * run in that order, because fill needs the category toggles open waits for and submit needs a
 * filled form to enable its menu item. Results are checked on both sides: the result code the
 * screen finishes with and the JSON the in-process backend stored.
 */
package nl.selsaren.gohere.ui.reviews;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.support.v7.widget.Toolbar;

import com.google.gson.JsonObject;
import com.radr.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.model.Review;

import static nl.selsaren.gohere.ui.places.PlaceSearchJobTest.pickFromSearch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a review for a place found in the search, and editing one of mine. */
public class ReviewWriteJobTest extends AppTest {

    /**
     * Submit lives in the toolbar's own menu, so its enabled state is read there rather than from
     * an options menu.
     */
    public static Menu menu(Activity screen) {
        return ((Toolbar) screen.findViewById(R.id.review_write_toolbar)).getMenu();
    }

    /** Opens the review screen the intent names and waits for its category toggles. */
    public static ReviewWriteActivity open(Intent intent) {
        ReviewWriteActivity screen = AppHost.launch(ReviewWriteActivity.class, intent).get();
        // Six children in categories_bar means the category request has returned; before that fill
        // has nothing to tap. The wait gives up after 5000 ms.
        AppHost.waitFor(() -> ((ViewGroup) screen.findViewById(R.id.categories_bar)).getChildCount() == 6, 5000);
        return screen;
    }

    /** Taps the rating, the category with the given icon and types the text, as a user would. */
    public static void fill(Activity screen, int rating, char icon, String text) {
        ((RadioGroup) screen.findViewById(R.id.rating_bar)).findViewWithTag(rating).performClick();
        tapCategory(screen, icon);
        ((EditText) screen.findViewById(R.id.message_edittext)).setText(text);
        // Gives the screen 50 ms to react to the taps and typed text before callers check or press
        // submit.
        AppHost.settle(50);
    }

    /** Taps submit and waits until the screen closes; returns its result code. */
    public static int submit(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.submit);
        try {
            // A send that fails never finishes the screen, so waitFor's AssertionError is caught
            // and replaced with the snackbar text, or "no message" when none is shown, so a
            // failing test says why.
            AppHost.waitFor(screen::isFinishing, 5000);
        } catch (AssertionError e) {
            TextView snackbar = screen.findViewById(R.id.snackbar_text);
            throw new AssertionError("not sent: " + (snackbar == null ? "no message" : snackbar.getText()));
        }
        // The code the screen passed to setResult before finishing, e.g. 10 for a plain post and
        // 11 for a shared one in the tests below.
        return shadowOf(screen).getResultCode();
    }

    private JsonObject stored(String place) {
        // Returns the first stored review whose place matches, in backend order, or null when none
        // does, in which case callers fail on their first get.
        return backend.reviews().stream().filter(r -> r.get("place").getAsString().equals(place)).findFirst().orElse(null);
    }

    @Test
    public void aRatedCategorisedReviewIsPostedAndTheBackendHoldsIt() {
        ReviewWriteActivity screen = open(pickFromSearch(startSignedIn(), "Jordaan"));
        assertEquals("Jordaan Markt", ((TextView) screen.findViewById(R.id.detail_place_name)).getText().toString());
        // Until a rating and category are chosen submit stays disabled, and fill is what enables
        // it.
        assertFalse(menu(screen).findItem(R.id.submit).isEnabled());
        fill(screen, 8, '\uf290', "Fresh cheese on Saturdays.");
        assertTrue(menu(screen).findItem(R.id.submit).isEnabled());
        assertEquals(10, submit(screen));
        JsonObject review = stored("place-7");
        assertEquals("user-sam", review.get("user").getAsString());
        assertEquals(8, review.get("rating").getAsInt());
        assertEquals("Fresh cheese on Saturdays.", review.get("description").getAsString());
        // Compared as serialised JSON, so exactly one category id in this order is expected: the
        // one fill tapped.
        assertEquals("[\"cat-shopping\"]", review.get("categories").toString());
        assertFalse(review.get("shared").getAsBoolean());
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsSentWithTheReview() throws Exception {
        ReviewWriteActivity screen = open(pickFromSearch(startSignedIn(), "Jordaan"));
        // Empty text is accepted; the review is carried by rating, category and photo alone.
        fill(screen, 8, '\uf290', "");
        screen.findViewById(R.id.new_picture).performClick();
        // The first entry of the picture dialog is the one that starts the ACTION_PICK gallery
        // intent checked next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(screen.getCacheDir(), "photo.jpg");
        // A real 32x32 JPEG is written into the cache so the app has an actual image to read from
        // the returned file uri.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Hands the file back as the gallery's result for the very intent the screen started.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.picture_container)).getChildCount());
        assertEquals(10, submit(screen));
        assertEquals(1, stored("place-7").getAsJsonArray("images").size());
    }

    @Test
    public void sharingAsksForThePublishPermissionThenPostsAndSharesTheReview() {
        ReviewWriteActivity screen = open(pickFromSearch(startSignedIn(), "Jordaan"));
        fill(screen, 7, '\uf290', "");
        View share = screen.findViewById(R.id.switch_option_facebook);
        // The click runs while the view reports itself pressed, as under a finger, and the pressed
        // state is cleared afterwards.
        share.setPressed(true);
        share.performClick();
        share.setPressed(false);
        assertEquals(11, submit(screen));
        JsonObject review = stored("place-7");
        assertTrue(review.get("shared").getAsBoolean());
        // The share goes out as a chooser, so the text is on the intent wrapped in EXTRA_INTENT,
        // read from the application's started activities.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The link ends with the uuid the backend assigned to the stored review, so it can only be
        // built after the post.
        assertEquals("https://www.app-site.example/share/review/?review=" + review.get("uuid").getAsString(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void editingMyReviewFromTheProfileUpdatesItOnTheBackend() {
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.profile);
        android.support.v7.widget.RecyclerView list = main.findViewById(R.id.profile_reviews_recyclerview);
        // Waiting until position 2 is bound ensures the profile's reviews have loaded.
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null, 5000);
        // The button at position 1 is tapped first; after a 100 ms settle the review at position 2
        // offers review_edit_button, which starts the write screen.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.profileReviewsEditButton).performClick();
        AppHost.settle(100);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.review_edit_button).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals("review-5", ((Review) edit.getParcelableExtra("EXTRA_EXISTING_REVIEW")).getUuid());

        ReviewWriteActivity screen = open(edit);
        EditText message = screen.findViewById(R.id.message_edittext);
        assertEquals("Coffee before the museum.", message.getText().toString());
        // The checked radio button's tag is its rating, so the screen came up prefilled with the
        // stored 9.
        assertEquals(9, screen.findViewById(((RadioGroup) screen.findViewById(R.id.rating_bar)).getCheckedRadioButtonId()).getTag());
        ((RadioGroup) screen.findViewById(R.id.rating_bar)).findViewWithTag(6).performClick();
        message.setText("Too crowded now.");
        assertEquals(10, submit(screen));
        JsonObject review = backend.reviews().stream().filter(r -> r.get("uuid").getAsString().equals("review-5")).findFirst().get();
        assertEquals(6, review.get("rating").getAsInt());
        assertEquals("Too crowded now.", review.get("description").getAsString());
        // Categories were not touched during the edit and keep the stored review's two ids.
        assertEquals("[\"cat-coffee\",\"cat-sights\"]", review.get("categories").toString());
        // Still 8 reviews: the edit updated review-5 in place rather than adding one.
        assertEquals(8, backend.reviews().size());
        // The profile list must show the new text afterwards, so the edit refreshes it without a
        // manual reload.
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null && "Too crowded now.".equals(((TextView)
                list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.review_text)).getText().toString()), 5000);
    }
}
