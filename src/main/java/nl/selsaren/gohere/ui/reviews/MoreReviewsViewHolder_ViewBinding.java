/*
 * Connects the six public view fields of MoreReviewsViewHolder to views found by id in the row
 * view, and nulls them again in unbind. divider is assigned as a plain View, so it needs no cast.
 * The binding keeps its target only until unbind, and a second unbind throws
 * IllegalStateException.
 */
package nl.selsaren.gohere.ui.reviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.radr.app.R;

public class MoreReviewsViewHolder_ViewBinding implements Unbinder {
  private MoreReviewsViewHolder target;

  public MoreReviewsViewHolder_ViewBinding(MoreReviewsViewHolder target, View source) {
    this.target = target;

    target.profilePic = (ImageView) source.findViewById(R.id.review_item_user_pic);
    target.messageText = (TextView) source.findViewById(R.id.review_item_message);
    target.userNameText = (TextView) source.findViewById(R.id.review_item_username);
    target.dateText = (TextView) source.findViewById(R.id.review_item_date);
    target.ratingText = (TextView) source.findViewById(R.id.review_item_rating);
    target.divider = source.findViewById(R.id.review_divider);
  }

  @Override
  public void unbind() {
    MoreReviewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profilePic = null;
    target.messageText = null;
    target.userNameText = null;
    target.dateText = null;
    target.ratingText = null;
    target.divider = null;
  }
}
