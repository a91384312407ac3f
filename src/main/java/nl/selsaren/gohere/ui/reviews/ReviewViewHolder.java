/*
 * Holds one review row in ReviewAdapter: the review image, the place name with categories, the
 * address, the rating, optional text and, when the layout has it, the author's face. The
 * constructor binds the views and dimensions, then applies card elevation and the bottom margin.
 * bind fills the row from a Review and keeps it for the click handlers. setEditVisible and
 * setDeleteVisible swap the image or the rating for an edit or delete button. Row clicks go to
 * ReviewCallback and button clicks to ReviewChangeListener, each with the review from the last
 * bind.
 */
package nl.selsaren.gohere.ui.reviews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.radr.app.R;
import com.squareup.picasso.Picasso;

import nl.selsaren.gohere.extensions.PicassoExtensionsKt;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.ui.common.widgets.TextViewWithCategories;

public class ReviewViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.review_image)
    ImageView reviewImage;
    @BindView(R.id.place_name)
    TextViewWithCategories placeName;
    @BindView(R.id.place_address)
    TextView placeAddress;
    @BindView(R.id.review_text)
    TextView reviewText;
    @BindView(R.id.review_rating)
    TextView reviewRating;
    @BindView(R.id.review_row)
    ViewGroup root;
    @BindView(R.id.review_edit_button)
    ImageView editButton;
    @BindView(R.id.review_delete_button)
    ImageView deleteButton;
    @BindView(R.id.review_row_content_wrapper)
    RelativeLayout contentWrapper;
    @BindView(R.id.review_friends_face)
    ImageView friendsFace;
    /**
     * This pixel value and mElevation below are read from dimension resources during binding, so
     * they are ready once the constructor passes ButterKnife.bind.
     */
    @BindDimen(R.dimen.review_bottom_margin)
    int mBottomMargin;
    @BindDimen(R.dimen.cardview_default_elevation)
    float mElevation;
    private Review review;
    private ReviewCallback clickListener;
    private ReviewChangeListener actionListener;

    ReviewViewHolder(View itemView, ReviewCallback clickListener, ReviewChangeListener actionListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.clickListener = clickListener;
        this.actionListener = actionListener;

        // Must come after ButterKnife.bind, which sets both contentWrapper and mElevation.
        ViewCompat.setElevation(contentWrapper, mElevation);

        ViewGroup.LayoutParams params = root.getLayoutParams();
        // The margin is applied only when the root carries RecyclerView.LayoutParams; other params
        // are left alone. setLayoutParams makes the changed margin take effect.
        if (params instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) params;
            layoutParams.bottomMargin = mBottomMargin;
            root.setLayoutParams(layoutParams);
        }
    }

    void bind(Review review, boolean showText) {
        Context context = itemView.getContext();
        // Kept for the click handlers; it is null until the first bind.
        this.review = review;
        Place place = review.getGooglePlace();
        User user = review.getUser();

        // Not every item layout has this view. When the layout lacks review_friends_face the field
        // is null and the face image load is skipped.
        if (friendsFace != null) {
            Picasso picasso = Picasso.with(context);
            PicassoExtensionsKt.loadUserImage(picasso, user, ContextCompat.getColor(context, R.color.goHereLightGray))
                    .resizeDimen(R.dimen.friend_icon_size_small, R.dimen.friend_icon_size_small)
                    .into(friendsFace);
        }

        // fit with centerCrop scales the image to the view's measured size and crops the overflow.
        PicassoExtensionsKt.loadReviewImage(Picasso.with(context), this.review)
                .fit()
                .centerCrop()
                .into(reviewImage);

        placeName.setCategories(place.getDisplayName(),review.getCategories());
        reviewRating.setText(review.getRatingText());
        placeAddress.setText(place.getVicinity());
        // The adapter passes one final flag for all rows, so a holder gets the same value on every
        // bind.
        if (showText) {
            reviewText.setText(review.getDescription());
        } else {
            reviewText.setVisibility(View.GONE);
        }
    }

    /**
     * Edit mode puts the edit button in the review image's place; the else branch restores both
     * views for normal mode.
     */
    void setEditVisible(Boolean editMode) {
        if (editMode) {
            editButton.setVisibility(View.VISIBLE);
            reviewImage.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.GONE);
            reviewImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delete mode puts the delete button in the rating's place; the else branch restores both
     * views.
     */
    void setDeleteVisible(Boolean deleteMode) {
        if (deleteMode) {
            deleteButton.setVisibility(View.VISIBLE);
            reviewRating.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.GONE);
            reviewRating.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each of these handlers passes the review from the last bind.
     */
    @OnClick(R.id.review_delete_button)
    void onDeleteButtonClicked() {
        actionListener.onDeleteReview(review);
    }

    @OnClick(R.id.review_edit_button)
    void onEditButtonClicked() {
        actionListener.onEditReview(review);
    }

    @OnClick(R.id.review_row)
    void onClick() {
        clickListener.onReview(review);
    }

}
