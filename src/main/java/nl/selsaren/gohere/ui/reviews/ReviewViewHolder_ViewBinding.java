/*
 * Connects ReviewViewHolder's view fields and two dimension values to its row layout. Clicks on
 * the row, the edit button and the delete button go through ButterKnife's
 * DebouncingOnClickListener to the holder's onClick, onEditButtonClicked and
 * onDeleteButtonClicked. The three clickable views are also kept in fields of this binding, so
 * unbind can remove their listeners after clearing the holder's fields. unbind can run only once,
 * and a second call throws IllegalStateException.
 */
package nl.selsaren.gohere.ui.reviews;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.radr.app.R;

import nl.selsaren.gohere.ui.common.widgets.TextViewWithCategories;

public class ReviewViewHolder_ViewBinding implements Unbinder {
  private ReviewViewHolder target;

  private View rowView;

  private View editButtonView;

  private View deleteButtonView;

  public ReviewViewHolder_ViewBinding(final ReviewViewHolder target, View source) {
    this.target = target;

    View view;
    target.reviewImage = (ImageView) source.findViewById(R.id.review_image);
    target.placeName = (TextViewWithCategories) source.findViewById(R.id.place_name);
    target.placeAddress = (TextView) source.findViewById(R.id.place_address);
    target.reviewText = (TextView) source.findViewById(R.id.review_text);
    target.reviewRating = (TextView) source.findViewById(R.id.review_rating);
    // The row view is both the holder's root and a click target, so one lookup fills both fields.
    view = source.findViewById(R.id.review_row);
    target.root = (ViewGroup) view;
    rowView = view;
    // The holder's onClick passes the current review to its ReviewCallback.
    rowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // The edit and delete buttons get listeners even while hidden, because the holder controls
    // their visibility.
    view = source.findViewById(R.id.review_edit_button);
    target.editButton = (ImageView) view;
    editButtonView = view;
    editButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditButtonClicked();
      }
    });
    view = source.findViewById(R.id.review_delete_button);
    target.deleteButton = (ImageView) view;
    deleteButtonView = view;
    deleteButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteButtonClicked();
      }
    });
    target.contentWrapper = (RelativeLayout) source.findViewById(R.id.review_row_content_wrapper);
    // This lookup gives null for layouts without review_friends_face, which is why the holder
    // checks friendsFace before loading into it.
    target.friendsFace = (ImageView) source.findViewById(R.id.review_friends_face);

    // getDimensionPixelSize gives the margin as whole pixels for the int field, while getDimension
    // keeps the elevation as a float.
    Resources res = source.getContext().getResources();
    target.mBottomMargin = res.getDimensionPixelSize(R.dimen.review_bottom_margin);
    // Both values are set here, before ReviewViewHolder's constructor uses them right after
    // ButterKnife.bind.
    target.mElevation = res.getDimension(R.dimen.cardview_default_elevation);
  }

  @Override
  public void unbind() {
    ReviewViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewImage = null;
    target.placeName = null;
    target.placeAddress = null;
    target.reviewText = null;
    target.reviewRating = null;
    target.root = null;
    target.editButton = null;
    target.deleteButton = null;
    target.contentWrapper = null;
    target.friendsFace = null;

    // Detaching the listeners stops these views from calling the holder after unbind.
    rowView.setOnClickListener(null);
    rowView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
