/*
 * Opens ViewPictureActivity either from the profile screen or directly with an intent that viewer
 * builds. It then checks the picture that loads, the page kept across recreation, and what happens
 * with no images or an image with no URL. Loaded pictures are awaited through picture, which moves
 * the main looper's clock forward on each poll.
 */
package nl.selsaren.gohere.ui.pictureviewer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.radr.app.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.model.Image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures full screen: from a profile picture, the page kept across rotation, no pictures. */
public class ViewPictureJobTest extends AppTest {

    private static Image image(String url) {
        Image image = new Image();
        image.setImage(url);
        return image;
    }

    /**
     * Puts the images under EXTRA_IMAGES and the starting page under EXTRA_POSITION, the two
     * extras these tests pass to the activity.
     */
    private static Intent viewer(int position, Image... images) {
        ArrayList<Image> list = new ArrayList<>();
        for (Image image : images) {
            list.add(image);
        }
        return new Intent().putParcelableArrayListExtra(ViewPictureActivity.EXTRA_IMAGES, list)
                .putExtra(ViewPictureActivity.EXTRA_POSITION, position);
    }

    private static Drawable shown(Activity viewer) {
        ViewPager pager = viewer.findViewById(R.id.picture_pager);
        // Reads the drawable of the picture view in the pager's first child.
        return ((ImageView) pager.getChildAt(0).findViewById(R.id.picture)).getDrawable();
    }

    /**
     * The picture shown once Picasso delivers it: Picasso hands results to the screen in batches
     * 200 ms apart by Android's clock, which stands still in Robolectric unless moved on.
     */
    private static Drawable picture(Activity viewer) {
        // Each poll moves the clock 100 ms, so two polls pass one 200 ms batch interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shown(viewer);
    }

    @Test
    public void theProfilePictureOpensFullScreenAndCloses() {
        Activity main = startSignedIn();
        pickDrawerItem(main, R.id.profile);
        AppHost.waitFor(() -> main.findViewById(R.id.profile_pic) != null, 5000);
        main.findViewById(R.id.profile_pic).performClick();
        // Follows the activity that the profile picture click started, waiting up to 1000 ms.
        Activity viewer = AppHost.follow(main, 1000);
        assertEquals(ViewPictureActivity.class, viewer.getClass());
        ArrayList<Image> images = viewer.getIntent().getParcelableArrayListExtra(ViewPictureActivity.EXTRA_IMAGES);
        // The viewer receives the profile image's full URL as its only extra data.
        assertEquals("http://127.0.0.1:8080/media/user-user-sam.jpg", images.get(0).getImage());
        AppHost.waitFor(() -> picture(viewer) instanceof BitmapDrawable, 5000);

        viewer.findViewById(R.id.picture_close).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void thePageShownSurvivesRotation() {
        ActivityController<ViewPictureActivity> controller = AppHost.launch(ViewPictureActivity.class,
                viewer(2, image("http://127.0.0.1:8080/a.jpg"), image("http://127.0.0.1:8080/b.jpg"), image("http://127.0.0.1:8080/c.jpg")));
        ViewPager pager = controller.get().findViewById(R.id.picture_pager);
        // The activity opens on page 2 because the intent gave position 2. After moving to page 1
        // and recreating, page 1 is shown, so the saved page wins over EXTRA_POSITION.
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        controller.recreate();
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.picture_pager)).getCurrentItem());
    }

    @Test
    public void withoutPicturesItClosesAndAnEmptyOneShowsNoPhoto() {
        // An intent with no images makes the activity finish at once.
        assertTrue(AppHost.launch(ViewPictureActivity.class, new Intent()).get().isFinishing());

        // An Image with no URL set, which must still open and show a picture.
        ViewPictureActivity viewer = AppHost.launch(ViewPictureActivity.class, viewer(0, new Image())).get();
        assertFalse(viewer.isFinishing());
        AppHost.waitFor(() -> picture(viewer) != null, 5000);
        Bitmap shown = ((BitmapDrawable) picture(viewer)).getBitmap();
        String made = shadowOf(shown).getDescription();
        // The shown bitmap may be derived from another one, so the loop walks createdFrom back to
        // the original. The check then confirms that the original was decoded from the no-photo
        // placeholder, and the description is kept as the failure message.
        while (shadowOf(shown).getCreatedFromBitmap() != null) {
            shown = shadowOf(shown).getCreatedFromBitmap();
        }
        assertEquals(made, R.drawable.placeholder_no_photo, shadowOf(shown).getCreatedFromResId());
    }
}
