/*
 * Renders one place as a list row: name with review categories, vicinity, image, rating and up to
 * one face per reviewing friend with an image. The holder keeps the last bound place, so a card
 * click can report it to the PlaceSearchView listener set by the adapter. Image, rating and
 * friends views may be missing from a given row layout, and bind skips whichever ones are absent.
 * Face views are reused across binds: missing ones are inflated and surplus ones hidden.
 */
package nl.selsaren.gohere.ui.places;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.radr.app.R;
import com.squareup.picasso.Picasso;

import java.util.Collection;

import nl.selsaren.gohere.extensions.PicassoExtensionsKt;
import nl.selsaren.gohere.model.Category;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.ui.common.widgets.TextViewWithCategories;
import nl.selsaren.gohere.util.ModelExtractorsKt;

public class PlaceItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
     * parent still supplies its layout params.
     */
    public static PlaceItemViewHolder create(Context c, ViewGroup parent, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(c);
        View view = inflater.inflate(layoutId, parent, false);

        return new PlaceItemViewHolder(view);
    }

    @BindView(R.id.place_image)
    ImageView placeImage;

    @BindView(R.id.place_name)
    TextViewWithCategories placeName;

    @BindView(R.id.place_address)
    TextView placeAddress;

    @BindView(R.id.place_rating)
    TextView placeRating;

    @BindView(R.id.users_container)
    LinearLayout mFriendsContainer;

    private PlaceItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Set by the adapter after creation; while it is null, card clicks do nothing.
     */
    private PlaceSearchView clickListener;

    private Place place;

    public void bind(Place place) {
        this.place = place;
        Context c = this.itemView.getContext();

        // Categories are gathered from the place's reviews and shown with the display name.
        Collection<Category> categories = ModelExtractorsKt.getCategories(place.getReviews());
        placeName.setCategories(place.getDisplayName(), categories);
        placeAddress.setText(place.getVicinity());
        if (placeImage != null) {

            PicassoExtensionsKt.loadPlaceImage(Picasso.with(c), place)
                    .resizeDimen(R.dimen.list_item_image_size, R.dimen.list_item_image_size)
                    .centerCrop()
                    .into(placeImage);
        }

        // A rating of zero counts as no rating, and the field is hidden.
        // A recycled row shows the field again.
        if (placeRating != null)
            if (place.getRating() != 0) {
                placeRating.setText(String.valueOf(place.getRating()));
                placeRating.setVisibility(View.VISIBLE);
            } else
                placeRating.setVisibility(View.GONE);

        if (mFriendsContainer != null) {
            LayoutInflater inflater = LayoutInflater.from(c);
            Collection<User> friends = ModelExtractorsKt.getUsersWithImage(place.getReviews());

            // Example: 3 friends and 5 faces inflates nothing, shows faces 0 to 2 and hides faces
            // 3 and 4; 5 friends and 2 faces inflates 3 more and shows all 5.
            int friendCount = friends.size();
            int faceCount = mFriendsContainer.getChildCount();

            // add missing face views, surplus ones are hidden below
            if (friendCount > faceCount) {
                int differenceCount = friendCount - faceCount;
                for (int i = 0; i < differenceCount; i++) {
                    // attachToRoot true appends each new face to the container, so getChildAt
                    // finds it in the loop below.
                    inflater.inflate(R.layout.item_friend_face, mFriendsContainer, true);
                }
            }
            int holderIndex = 0;

            for (User friend : friends) {
                // Every child is cast to ImageView, so the container must hold only image views.
                ImageView iv = (ImageView) mFriendsContainer.getChildAt(holderIndex);
                iv.setVisibility(View.VISIBLE);

                PicassoExtensionsKt.loadUserImage(Picasso.with(c), friend,
                        ContextCompat.getColor(c, R.color.goHereLightGray))
                        .resizeDimen(R.dimen.friend_icon_size_small, R.dimen.friend_icon_size_small)
                        .into(iv);

                holderIndex++;
            }

            // faceCount is the count before inflation; when faces were added, holderIndex already
            // exceeds it and nothing is hidden.
            for (int i = holderIndex; i < faceCount; i++) {
                View iv = mFriendsContainer.getChildAt(i);
                iv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The click target is the card content view, wired in PlaceItemViewHolder_ViewBinding.
     */
    @OnClick
    void onCardClicked() {
        if (clickListener != null) {
            // Reports the place from the most recent bind.
            clickListener.onPlaceClick(place);
        }
    }

    public void setClickListener(PlaceSearchView clickListener) {
        this.clickListener = clickListener;
    }

    public Place getPlace() {
        return place;
    }

}
