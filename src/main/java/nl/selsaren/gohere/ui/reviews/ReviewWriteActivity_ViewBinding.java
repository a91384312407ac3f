/*
 * Connects ReviewWriteActivity's view fields to views found by id under the source view, and sends
 * clicks on the new-picture view to addImageClicked. It also reads the small spacing dimension as
 * pixels. unbind reverses this: it clears every view field and the click listener so the views no
 * longer point back at the activity, and it may be called only once.
 */
package nl.selsaren.gohere.ui.reviews;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.radr.app.R;

public class ReviewWriteActivity_ViewBinding implements Unbinder {
  private ReviewWriteActivity target;

  private View newPictureView;

  public ReviewWriteActivity_ViewBinding(final ReviewWriteActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is a plain findViewById with a cast. Nothing here checks for null.
    target.parentlayout = (FrameLayout) source.findViewById(R.id.review_write_parent_layout);
    target.toolbar = (Toolbar) source.findViewById(R.id.review_write_toolbar);
    target.messageEditText = (EditText) source.findViewById(R.id.message_edittext);
    target.pictureContainer = (LinearLayout) source.findViewById(R.id.picture_container);
    target.ratingBar = (RadioGroup) source.findViewById(R.id.rating_bar);
    target.categoriesBar = (LinearLayout) source.findViewById(R.id.categories_bar);
    target.placeName = (TextView) source.findViewById(R.id.detail_place_name);
    target.placeAddress = (TextView) source.findViewById(R.id.detail_place_address);
    target.optionFacebook = (SwitchCompat) source.findViewById(R.id.switch_option_facebook);
    target.uploadIndicator = source.findViewById(R.id.upload_indicator);
    target.noCategoriesText = (TextView) source.findViewById(R.id.review_write_no_categories_text);
    view = source.findViewById(R.id.new_picture);
    newPictureView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so a quick double tap does not open two image-source dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addImageClicked();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.spacingSmall = res.getDimensionPixelSize(R.dimen.spacing_small);
  }

  @Override
  public void unbind() {
    ReviewWriteActivity target = this.target;
    // target is cleared before the fields are, so a second unbind call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentlayout = null;
    target.toolbar = null;
    target.messageEditText = null;
    target.pictureContainer = null;
    target.ratingBar = null;
    target.categoriesBar = null;
    target.placeName = null;
    target.placeAddress = null;
    target.optionFacebook = null;
    target.uploadIndicator = null;
    target.noCategoriesText = null;

    // Removing the listener drops the anonymous class's reference to the former target.
    newPictureView.setOnClickListener(null);
    newPictureView = null;
  }
}
