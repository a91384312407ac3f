/*
 * Row holder for one review in the home feed. create inflates the row, and ButterKnife binds the
 * views and the bold and regular fonts. bind fills the row from a Review: a title naming the user
 * and city in mixed typefaces, both images, place name with categories, city, rating and text.
 * Taps on the user row and the review row pass the bound review, or its user, to the FeedCallback.
 */
package nl.selsaren.gohere.ui.homefeed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindFont;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.radr.app.R;
import com.squareup.picasso.Picasso;

import nl.selsaren.gohere.extensions.PicassoExtensionsKt;
import nl.selsaren.gohere.extensions.TypefaceExtensionsKt;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.ui.common.widgets.TextViewWithCategories;

class NewsFeedItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.feed_user_profile_pic) ImageView userProfilePic;
    @BindView(R.id.review_image) ImageView placeImage;

    @BindFont(R.font.font_bold) Typeface mTypefaceBold;
    @BindFont(R.font.font_regular) Typeface mTypefaceDefault;

    @BindView(R.id.place_name) TextViewWithCategories placeName;
    @BindView(R.id.place_address) TextView placeAddress;
    @BindView(R.id.review_rating) TextView ratingText;
    @BindView(R.id.review_text) TextView reviewText;
    @BindView(R.id.feed_user_for_city_text) TextView userForCityTextView;

    @BindView(R.id.user_row) RelativeLayout userRow;
    @BindView(R.id.review_row_content_wrapper) RelativeLayout reviewContentWrapper;
    @BindView(R.id.review_row) LinearLayout reviewRow;
    /**
     * Set in bind and read by both click handlers, so a click reports the review most recently
     * bound to this reused holder.
     */
    private Review review;
    private final FeedCallback listener;

    static NewsFeedItemViewHolder create(Context context, ViewGroup parent, FeedCallback listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_review_news_feed, parent, false);
        return new NewsFeedItemViewHolder(view, listener);
    }

    private NewsFeedItemViewHolder(View view, FeedCallback listener) {
        super(view);
        ButterKnife.bind(this, view);
        this.listener = listener;
    }

    @OnClick(R.id.review_row) void onPlaceClicked() {
        listener.onReviewClicked(review);
    }

    @OnClick(R.id.user_row) void onUserClicked() {
        listener.onUserClicked(review.getUser());
    }

    void bind(Review review) {
        this.review = review;
        Context context = itemView.getContext();
        Place place = review.getGooglePlace();
        User user = review.getUser();

        String userName = review.getUser().getName();

        String cityName;

        // Falls back to the place's display name when it has no city, so the title still names a
        // place.
        if (place.getCity() != null) {
            cityName = place.getCity();
        } else {
            cityName = place.getDisplayName();
        }

        String text = (itemView.getResources().getString(R.string.card_title_text, userName, cityName));

        //These are needed to find the part where username or city name is (indices)
        // so we can apply different typeface or style.
        int userNameStartIndex = text.lastIndexOf(userName);
        int userNameEndIndex = userNameStartIndex + userName.length();

        int cityNameStartIndex = text.lastIndexOf(cityName);
        int cityNameEndIndex = cityNameStartIndex + cityName.length();

        //Apply styling to text.
        CharSequence spannableTextStart = TypefaceExtensionsKt.applyTypefaceSpan(mTypefaceBold, text, cityNameStartIndex, cityNameEndIndex);
        // The three spans cover the city, the gap between user name and city, and the user name,
        // which assumes the user name comes first. E.g. a 3-character name at 0 and a 4-character
        // city at 7 give bold 7 to 11, regular 3 to 7 and bold 0 to 3.
        CharSequence spannableTextMid = TypefaceExtensionsKt.applyTypefaceSpan(mTypefaceDefault, spannableTextStart, userNameEndIndex, cityNameStartIndex);
        CharSequence spannableTextEnd = TypefaceExtensionsKt.applyTypefaceSpan(mTypefaceBold, spannableTextMid, userNameStartIndex, userNameEndIndex);
        userForCityTextView.setText(spannableTextEnd);

        // The user image gets the light gray color and review_friend_icon_size in both dimensions;
        // the review image is fitted and center-cropped into the place image view.
        PicassoExtensionsKt.loadUserImage(Picasso.with(context), user,
                android.support.v4.content.ContextCompat.getColor(context, R.color.goHereLightGray))
                .resizeDimen(R.dimen.review_friend_icon_size, R.dimen.review_friend_icon_size).into(userProfilePic);
        PicassoExtensionsKt.loadReviewImage(Picasso.with(context), this.review).fit().centerCrop().into(placeImage);
        placeName.setCategories(place.getDisplayName(), review.getCategories());
        // The address view gets place.getCity() directly, without the display-name fallback used
        // in the title.
        placeAddress.setText(place.getCity());
        ratingText.setText(review.getRatingText());
        reviewText.setText(review.getDescription());
        // The gray selector background is set again on every bind rather than once when the holder
        // is created.
        reviewContentWrapper.setBackground(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.list_item_gray_selector));
    }
}
