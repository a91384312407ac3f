/*
 * Holds the views of one row in the more-reviews list and fills them from a Review: the user
 * picture through Picasso, an optional message, the user name, the formatted date and the rating
 * text. The constructor binds the public view fields. bind runs for every position it is given and
 * stores the Review as the row's tag, which the adapter's click listener reads.
 */
package nl.selsaren.gohere.ui.reviews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.radr.app.R;
import com.squareup.picasso.Picasso;

import nl.selsaren.gohere.controllers.ReviewController;
import nl.selsaren.gohere.extensions.PicassoExtensionsKt;
import nl.selsaren.gohere.model.Review;

public class MoreReviewsViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.review_item_user_pic)
    public ImageView profilePic;
    @BindView(R.id.review_item_message)
    public TextView messageText;
    @BindView(R.id.review_item_username)
    public TextView userNameText;
    @BindView(R.id.review_item_date)
    public TextView dateText;
    @BindView(R.id.review_item_rating)
    public TextView ratingText;
    @BindView(R.id.review_divider)
    public View divider;


    public MoreReviewsViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(Review review) {
        // Stored so a listener set up once per holder can tell which review this row shows right
        // now.
        this.itemView.setTag(review);

        Context context = this.itemView.getContext();
        Picasso picasso = Picasso.with(context);
        int bgColor = ContextCompat.getColor(context, R.color.goHereLightGray);
        // The light gray color goes to loadUserImage together with the user, and the image is
        // resized to review_friend_icon_size in both width and height before it loads into
        // profilePic.
        PicassoExtensionsKt.loadUserImage(picasso, review.getUser(), bgColor)
                .resizeDimen(R.dimen.review_friend_icon_size, R.dimen.review_friend_icon_size)
                .into(profilePic);

        // Both branches set visibility because a recycled row may have been hidden by an earlier
        // review. An empty description hides the message rather than leaving a blank line.
        if (review.getDescription().isEmpty()) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(review.getDescription());
        }
        userNameText.setText(review.getUser().getName());
        dateText.setText(ReviewController.formatDate(context, review.getCreationDate()));
        ratingText.setText(review.getRatingText());
    }
}
