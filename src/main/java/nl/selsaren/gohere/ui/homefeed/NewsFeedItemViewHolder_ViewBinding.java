/*
 * Binds a NewsFeedItemViewHolder. The constructor looks up each view by id, routes clicks on the
 * user row and the review row to onUserClicked and onPlaceClicked, and loads the bold and regular
 * fonts. unbind clears the view fields and both click listeners.
 */
package nl.selsaren.gohere.ui.homefeed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.radr.app.R;

import nl.selsaren.gohere.ui.common.widgets.TextViewWithCategories;

public class NewsFeedItemViewHolder_ViewBinding implements Unbinder {
    private NewsFeedItemViewHolder target;
    private View userRowClickView;
    private View reviewRowClickView;

    public NewsFeedItemViewHolder_ViewBinding(final NewsFeedItemViewHolder target, View source) {
        this.target = target;
        // Each cast assumes the layout's view with that id has the matching type; a mismatch fails
        // here with ClassCastException.
        target.userForCityTextView = (TextView) source.findViewById(R.id.feed_user_for_city_text);
        target.userProfilePic = (ImageView) source.findViewById(R.id.feed_user_profile_pic);
        target.placeImage = (ImageView) source.findViewById(R.id.review_image);
        target.placeName = (TextViewWithCategories) source.findViewById(R.id.place_name);
        target.placeAddress = (TextView) source.findViewById(R.id.place_address);
        target.ratingText = (TextView) source.findViewById(R.id.review_rating);
        target.reviewText = (TextView) source.findViewById(R.id.review_text);

        // The user row view is kept twice, as the holder's field and as userRowClickView, so
        // unbind can still remove its listener after the holder's field is nulled.
        View view = source.findViewById(R.id.user_row);
        target.userRow = (RelativeLayout) view;
        userRowClickView = view;

        // The debouncing listener ignores rapid repeat clicks on the row.
        userRowClickView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onUserClicked();
            }
        });
        target.reviewContentWrapper = (RelativeLayout) source.findViewById(R.id.review_row_content_wrapper);
        View view_ = source.findViewById(R.id.review_row);
        target.reviewRow = (LinearLayout) view_;
        reviewRowClickView = view_;
        reviewRowClickView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPlaceClicked();
            }
        });
        Context context = source.getContext();
        // ResourcesCompat.getFont loads both fonts here, before the holder's bind uses them for
        // the title spans.
        target.mTypefaceBold = android.support.v4.content.res.ResourcesCompat.getFont(context, R.font.font_bold);
        target.mTypefaceDefault = android.support.v4.content.res.ResourcesCompat.getFont(context, R.font.font_regular);
    }

    @Override
    public void unbind() {
        NewsFeedItemViewHolder target = this.target;
        // A second unbind throws; the two typeface fields are not cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userForCityTextView = null;
        target.userProfilePic = null;
        target.placeImage = null;
        target.placeName = null;
        target.placeAddress = null;
        target.ratingText = null;
        target.reviewText = null;
        target.userRow = null;
        target.reviewContentWrapper = null;
        target.reviewRow = null;
        userRowClickView.setOnClickListener(null);
        userRowClickView = null;
        reviewRowClickView.setOnClickListener(null);
        reviewRowClickView = null;
    }
}
