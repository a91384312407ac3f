/*
 * Connects PlaceItemViewHolder's view fields to the views of one row by id and routes clicks on
 * the card content view to onCardClicked. unbind reverses both steps and may run only once.
 */
package nl.selsaren.gohere.ui.places;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.radr.app.R;

import nl.selsaren.gohere.ui.common.widgets.TextViewWithCategories;

public class PlaceItemViewHolder_ViewBinding implements Unbinder {
    private PlaceItemViewHolder target;

    private View cardContentView;

    public PlaceItemViewHolder_ViewBinding(final PlaceItemViewHolder target, View source) {
        this.target = target;

        View view;
        // findViewById returns null for ids absent from the inflated layout, which is why bind
        // checks the image, rating and friends container for null.
        target.placeImage = (ImageView) source.findViewById(R.id.place_image);
        target.placeName = (TextViewWithCategories) source.findViewById(R.id.place_name);
        target.placeAddress = (TextView) source.findViewById(R.id.place_address);
        target.placeRating = (TextView) source.findViewById(R.id.place_rating);
        target.mFriendsContainer = (LinearLayout) source.findViewById(R.id.users_container);
        // The card content view is required: it is dereferenced right away, so a layout without it
        // fails here.
        view = source.findViewById(R.id.place_card_content);
        cardContentView = view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before calling
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCardClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PlaceItemViewHolder target = this.target;
        // A second unbind fails instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.placeImage = null;
        target.placeName = null;
        target.placeAddress = null;
        target.placeRating = null;
        target.mFriendsContainer = null;

        // Removing the listener drops its reference to the holder along with the field references.
        cardContentView.setOnClickListener(null);
        cardContentView = null;
    }
}
