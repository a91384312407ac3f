/*
 * Connects PlaceDetailActivity's view fields and click handlers to the inflated layout. The
 * constructor looks up each view by id in source and casts it into the target's fields. For eight
 * clickable views it installs a listener that calls the matching activity method and keeps the
 * view in a field. unbind uses those fields to clear the activity's view fields and detach every
 * listener; it may run once per binding and throws on a second call.
 */
package nl.selsaren.gohere.ui.places;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.radr.app.R;

import nl.selsaren.gohere.ui.common.widgets.TextViewWithCategories;

/**
 * View binding for the place detail activity
 *
 */

public class PlaceDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so a null value marks a binding that has
     * already been cleared.
     */
    private PlaceDetailActivity target;
    /**
     * Each clickable view is held here only so that unbind can remove its listener later.
     */
    private View coverClickView;
    private View writeReviewClickView;
    private View moreReviewsClickView;
    private View affiliateClickView;
    private View telephoneClickView;
    private View websiteClickView;
    private View emailClickView;
    private View mapClickView;

    /**
     * Every lookup assumes the layout holds the id with the cast type. A missing clickable view
     * would fail at its setOnClickListener call.
     */
    public PlaceDetailActivity_ViewBinding(PlaceDetailActivity target, View source) {
        this.target = target;

        target.appBarLayout = ((AppBarLayout) source.findViewById(R.id.place_appbar));
        target.collapsingToolbarLayout = ((CollapsingToolbarLayout) source.findViewById(R.id.place_collapsing_toolbar_layout));
        target.reviewContainer = ((LinearLayout) source.findViewById(R.id.review_container));
        target.reviewsShadow = source.findViewById(R.id.place_detail_reviews_shadow);
        target.pictureContainer = ((LinearLayout) source.findViewById(R.id.picture_container));
        target.toolbar = ((Toolbar) source.findViewById(R.id.place_toolbar));

        View coverImage;
        coverImage = source.findViewById(R.id.place_cover);
        target.coverImage = ((ImageView) coverImage);
        coverClickView = coverImage;
        // The listeners capture the constructor's target parameter rather than the field, so they
        // keep reaching the activity until unbind detaches them. DebouncingOnClickListener filters
        // rapid repeat clicks before calling doClick.
        coverClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openCoverImage();
            }
        });

        // The toggle gets no listener here because the activity observes it through RxBinding.
        target.favouritesToggle = ((ToggleButton) source.findViewById(R.id.favourites_toggle));

        View writeReviewFab;
        writeReviewFab = source.findViewById(R.id.fab_write_review);
        target.writeReview = ((FloatingActionButton) writeReviewFab);
        writeReviewClickView = writeReviewFab;
        writeReviewClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.goToWriteReview();
            }
        });

        target.placeName = ((TextViewWithCategories) source.findViewById(R.id.detail_place_name));
        target.placeAddress = ((TextView) source.findViewById(R.id.detail_place_address));
        target.rating = ((TextView) source.findViewById(R.id.detail_place_rating));
        target.scrollView = ((NestedScrollView) source.findViewById(R.id.place_detail_scrollview));
        target.uploadIndicatorContainer = ((FrameLayout) source.findViewById(R.id.upload_indicator));
        target.moreReviewsDivider = source.findViewById(R.id.more_reviews_divider_top);

        View moreReviewsOption;
        moreReviewsOption = source.findViewById(R.id.option_more_reviews);
        target.moreReviews = ((TextView) moreReviewsOption);
        moreReviewsClickView = moreReviewsOption;
        moreReviewsClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.expandReviewsList();
            }
        });

        View affiliateButton;
        affiliateButton = source.findViewById(R.id.affiliateActionButton);
        target.affiliateActionButton = ((Button) affiliateButton);
        affiliateClickView = affiliateButton;
        affiliateClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAffiliateClick();
            }
        });

        target.vicinity = ((TextView) source.findViewById(R.id.text_vicinity));

        View telephone;
        telephone = source.findViewById(R.id.text_telephone);
        target.telephone = ((TextView) telephone);
        telephoneClickView = telephone;
        telephoneClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openTelephone();
            }
        });

        View website;
        website = source.findViewById(R.id.text_website);
        target.website = ((TextView) website);
        websiteClickView = website;
        websiteClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.visitWebsite();
            }
        });

        View email;
        email = source.findViewById(R.id.text_email);
        target.email = ((TextView) email);
        emailClickView = email;
        emailClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.sendEmail();
            }
        });

        target.openingHoursTableDays = ((TextView) source.findViewById(R.id.table_opening_hours_days));
        target.openingHoursTablePeriods = ((TextView) source.findViewById(R.id.table_opening_hours_periods));
        target.openingHoursRow = ((LinearLayout) source.findViewById(R.id.row_opening_hours));
        target.telephoneRow = ((LinearLayout) source.findViewById(R.id.telephone_row));
        target.emailRow = ((LinearLayout) source.findViewById(R.id.email_row));
        target.websiteRow = ((LinearLayout) source.findViewById(R.id.website_row));

        // This view gets no field on the activity, only a click listener that calls showMap.
        mapClickView = source.findViewById(R.id.detail_place_show_map);
        mapClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showMap();
            }
        });
    }

    @Override
    public void unbind() {
        PlaceDetailActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields below, so the guard above holds even if unbind is re-entered.
        this.target = null;

        // Nulls all 27 view fields bound in the constructor, so the activity no longer holds the
        // views through them.
        target.appBarLayout = null;
        target.collapsingToolbarLayout = null;
        target.reviewContainer = null;
        target.reviewsShadow = null;
        target.pictureContainer = null;
        target.toolbar = null;
        target.coverImage = null;
        target.favouritesToggle = null;
        target.writeReview = null;
        target.placeName = null;
        target.placeAddress = null;
        target.rating = null;
        target.scrollView = null;
        target.uploadIndicatorContainer = null;
        target.moreReviewsDivider = null;
        target.moreReviews = null;
        target.affiliateActionButton = null;
        target.vicinity = null;
        target.telephone = null;
        target.website = null;
        target.email = null;
        target.openingHoursTableDays = null;
        target.openingHoursTablePeriods = null;
        target.openingHoursRow = null;
        target.telephoneRow = null;
        target.emailRow = null;
        target.websiteRow = null;

        // Detaching each listener breaks the link from the view to the captured activity.
        coverClickView.setOnClickListener(null);
        coverClickView = null;
        writeReviewClickView.setOnClickListener(null);
        writeReviewClickView = null;
        moreReviewsClickView.setOnClickListener(null);
        moreReviewsClickView = null;
        affiliateClickView.setOnClickListener(null);
        affiliateClickView = null;
        telephoneClickView.setOnClickListener(null);
        telephoneClickView = null;
        websiteClickView.setOnClickListener(null);
        websiteClickView = null;
        emailClickView.setOnClickListener(null);
        emailClickView = null;
        mapClickView.setOnClickListener(null);
        mapClickView = null;
    }
}
