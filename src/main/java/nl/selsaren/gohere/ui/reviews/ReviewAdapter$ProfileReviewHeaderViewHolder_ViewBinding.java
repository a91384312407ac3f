/*
 * Binds the reviews header holder of ReviewAdapter: the edit button, the delete button and the
 * reviews label. Clicks on the two buttons go through ButterKnife's DebouncingOnClickListener to
 * the holder's onEditButtonClicked and onDeleteButtonClicked. The button views are also kept in
 * fields of this binding, so unbind can detach their listeners as well as null the holder's
 * fields.
 */
package nl.selsaren.gohere.ui.reviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.radr.app.R;

public class ReviewAdapter$ProfileReviewHeaderViewHolder_ViewBinding implements Unbinder {
  private ReviewAdapter.ProfileReviewHeaderViewHolder target;

  /**
   * Kept apart from target.editButton so unbind can still reach the view to remove its listener
   * after it has cleared the holder's fields.
   */
  private View editButtonView;

  private View deleteButtonView;

  public ReviewAdapter$ProfileReviewHeaderViewHolder_ViewBinding(final ReviewAdapter.ProfileReviewHeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.profileReviewsEditButton);
    target.editButton = (TextView) view;
    editButtonView = view;
    // The listener captures the final target, so clicks reach the holder for as long as this
    // listener stays attached.
    editButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditButtonClicked();
      }
    });
    view = source.findViewById(R.id.profileReviewsDeleteButton);
    target.deleteButton = (TextView) view;
    deleteButtonView = view;
    deleteButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteButtonClicked();
      }
    });
    // The label has no listener, so it is only assigned.
    target.reviewsLabel = (TextView) source.findViewById(R.id.label_my_reviews);
  }

  @Override
  public void unbind() {
    ReviewAdapter.ProfileReviewHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editButton = null;
    target.deleteButton = null;
    target.reviewsLabel = null;

    // This runs after the holder's fields are nulled, which works because these binding fields,
    // not the holder's, still hold the views.
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
