/*
 * Fills the four view fields of ReviewAdapter's profile header holder from views found by id in
 * the header layout, and resets them to null in unbind. This binding sets no listeners; the header
 * holder attaches its own click listeners to the picture and the friend count. Calling unbind a
 * second time throws IllegalStateException.
 */
package nl.selsaren.gohere.ui.reviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.radr.app.R;

public class ReviewAdapter$ProfileHeaderViewHolder_ViewBinding implements Unbinder {
  private ReviewAdapter.ProfileHeaderViewHolder target;

  public ReviewAdapter$ProfileHeaderViewHolder_ViewBinding(ReviewAdapter.ProfileHeaderViewHolder target, View source) {
    this.target = target;

    target.profilePic = (ImageView) source.findViewById(R.id.profile_pic);
    target.profileName = (TextView) source.findViewById(R.id.profile_name);
    target.hometown = (TextView) source.findViewById(R.id.hometown);
    target.amountOfFriends = (TextView) source.findViewById(R.id.amount_of_friends);
  }

  @Override
  public void unbind() {
    ReviewAdapter.ProfileHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profilePic = null;
    target.profileName = null;
    target.hometown = null;
    target.amountOfFriends = null;
  }
}
