/*
 * Full-screen swipeable viewer over a list of images, opened at a chosen index. start packs the
 * images and index into the intent; onCreate unpacks them, finishing at once if no list came, and
 * fills the pager. The current index lives in position: page selection updates it, it survives
 * recreation through the saved state, and onResume moves the pager to it.
 */
package nl.selsaren.gohere.ui.pictureviewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.radr.app.R;

import java.util.ArrayList;
import java.util.List;

import nl.selsaren.gohere.model.Image;
import nl.selsaren.gohere.ui.common.BaseActivity;
import nl.selsaren.gohere.util.CollectionUtils;

public class ViewPictureActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    public static final String EXTRA_IMAGES = "EXTRA_IMAGES";

    @BindView(R.id.picture_pager) ViewPager picturePager;
    @BindView(R.id.picture_close) ImageView closeButton;

    private int position;

    public static void start(Activity activity, List<Image> pictures, int position) {
        Intent intent = new Intent(activity, ViewPictureActivity.class);
        // The list is converted to an ArrayList because intent extras accept parcelable lists only
        // in that form.
        intent.putParcelableArrayListExtra(EXTRA_IMAGES, CollectionUtils.toArrayList(pictures));
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_picture);
        ButterKnife.bind(this);

        final ArrayList<Image> images = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        // Without an index the viewer opens on the first image.
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        if (images == null) {
            finish();
        } else {
            picturePager.setAdapter(new PicturePagerAdapter(getSupportFragmentManager(), images));
            picturePager.addOnPageChangeListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in onResume, after onRestoreInstanceState, so a restored index takes precedence
        // over the one from the intent.
        picturePager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Empty
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Empty
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_POSITION, position);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        position = savedInstanceState.getInt(EXTRA_POSITION);
    }

    @OnClick(R.id.picture_close) public void close() {
        // finishAfterTransition lets a shared-element return transition play before the activity
        // closes, where the platform supports it.
        android.support.v4.app.ActivityCompat.finishAfterTransition(this);
    }
}
