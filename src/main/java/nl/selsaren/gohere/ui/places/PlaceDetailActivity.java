/*
 * Shows one place in full: the Place and its uuid arrive in the launch intent, and the Place seeds
 * PlaceDetailViewModel. Each Resource<Place> the view model emits with data is stored in the place
 * field and rendered by showPlace, which fans out to showReviews, showPictures, showCover and
 * showAffiliate. A second observer on ReviewUploadStateViewModel toggles an upload indicator and
 * puts a newly uploaded review at the front. Favourite toggles pass through an Rx chain that
 * checks login and debounces before reaching the view model, and onDestroy releases that
 * subscription. Every click handler reads the place field, so it acts on whichever place was
 * stored last.
 */
package nl.selsaren.gohere.ui.places;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.radr.app.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.selsaren.gohere.extensions.DialogsKt;
import nl.selsaren.gohere.extensions.PicassoExtensionsKt;
import nl.selsaren.gohere.extensions.SnackbarExtensionsKt;
import nl.selsaren.gohere.extensions.TypefaceExtensionsKt;
import nl.selsaren.gohere.model.Category;
import nl.selsaren.gohere.model.Image;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.model.resource.Resource;
import nl.selsaren.gohere.ui.common.BaseActivity;
import nl.selsaren.gohere.ui.common.widgets.TextViewWithCategories;
import nl.selsaren.gohere.ui.pictureviewer.ViewPictureActivity;
import nl.selsaren.gohere.ui.profile.ProfileActivity;
import nl.selsaren.gohere.ui.reviews.MoreReviewsActivity;
import nl.selsaren.gohere.ui.reviews.MoreReviewsViewHolder;
import nl.selsaren.gohere.ui.reviews.ReviewUploadStateViewModel;
import nl.selsaren.gohere.ui.reviews.ReviewWriteActivity;
import nl.selsaren.gohere.util.CollectionUtils;
import nl.selsaren.gohere.util.ModelExtractorsKt;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * Shows details about a place.
 */

public class PlaceDetailActivity extends BaseActivity implements Observer<Resource<Place>> {

    /**
     * Sends the place both as a parcelable and as its uuid. onCreate renders the former through
     * the view model and uses the latter to load, to retry and to tag analytics. The place must be
     * non-null because its uuid is read here.
     */
    public static void start(Activity from, Place place) {
        from.startActivity(new Intent(from, PlaceDetailActivity.class)
                .putExtra("EXTRA_PLACE", place)
                .putExtra("EXTRA_PLACE_UUID", place.getUuid()));
    }

    @BindView(R.id.place_collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.review_container)
    LinearLayout reviewContainer;
    @BindView(R.id.place_detail_reviews_shadow)
    View reviewsShadow;
    @BindView(R.id.picture_container)
    LinearLayout pictureContainer;
    @BindView(R.id.place_toolbar)
    Toolbar toolbar;
    @BindView(R.id.place_appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.place_cover)
    ImageView coverImage;
    @BindView(R.id.favourites_toggle)
    ToggleButton favouritesToggle;

    @BindView(R.id.fab_write_review)
    FloatingActionButton writeReview;
    @BindView(R.id.detail_place_name)
    TextViewWithCategories placeName;
    @BindView(R.id.detail_place_address)
    TextView placeAddress;
    @BindView(R.id.detail_place_rating)
    TextView rating;
    @BindView(R.id.place_detail_scrollview)
    NestedScrollView scrollView;
    @BindView(R.id.upload_indicator)
    FrameLayout uploadIndicatorContainer;
    @BindView(R.id.option_more_reviews)
    TextView moreReviews;
    @BindView(R.id.more_reviews_divider_top)
    View moreReviewsDivider;

    @BindView(R.id.affiliateActionButton)
    Button affiliateActionButton;

    /**
     * Images of every review, not only the three shown, in review order. showReviews rebuilds it,
     * and showPictures hands the whole list plus the tapped index to the viewer.
     */
    private List<Image> pictures = new ArrayList<>();
    /**
     * Starts as the intent's place and is replaced by each resource that carries data. The upload
     * observer and every click handler read it.
     */
    private Place place;
    private PlaceDetailViewModel viewModel;
    private ReviewUploadStateViewModel uploadStateViewModel;
    /**
     * Begins unsubscribed so that onDestroy can call unsubscribe without a null check.
     */
    private Subscription subscription = rx.subscriptions.Subscriptions.unsubscribed();
    /**
     * Replaced in onCreate by the intent's uuid and reused for the initial load, the error retry
     * and the view_item event.
     */
    private String placeUuid = "";
    @BindView(R.id.text_vicinity) TextView vicinity;
    @BindView(R.id.text_telephone) TextView telephone;
    @BindView(R.id.text_email) TextView email;
    @BindView(R.id.text_website) TextView website;
    @BindView(R.id.row_opening_hours) LinearLayout openingHoursRow;
    @BindView(R.id.table_opening_hours_days) TextView openingHoursTableDays;
    @BindView(R.id.table_opening_hours_periods) TextView openingHoursTablePeriods;
    @BindView(R.id.telephone_row) LinearLayout telephoneRow;
    @BindView(R.id.email_row) LinearLayout emailRow;
    @BindView(R.id.website_row) LinearLayout websiteRow;

    /**
     * Calendar starts at 1, and starts at sunday
     * Put sunday at the end.
     */
    private static final int[] dayOrder = {2, 3, 4, 5, 6, 7, 1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_detail);
        // Binding must come before any use of the view fields below, including the toggle passed
        // to RxBinding.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        placeUuid = intent.getStringExtra("EXTRA_PLACE_UUID");
        place = intent.getParcelableExtra("EXTRA_PLACE");

        analyticsTracker.get().trackScreen(this, "PlaceDetail");

        // The factory's place only seeds a view model that is created for the first time, since a
        // retained instance keeps its own state. Passing the activity as both lifecycle owner and
        // observer routes updates into onChanged.
        viewModel = ViewModelProviders.of(this, new PlaceDetailViewModel.PlaceDetailViewModelFactory(place)).get(PlaceDetailViewModel.class);
        viewModel.getPlace().observe(this, this);
        viewModel.loadPlaceAndFavourite(placeUuid);

        uploadStateViewModel = ViewModelProviders.of(this).get(ReviewUploadStateViewModel.class);
        uploadStateViewModel.getUploadState().observe(this, new Observer<Resource<Review>>() {
            @Override
            public void onChanged(@Nullable Resource<Review> resource) {
                // LOADING shows the indicator and SUCCESS hides it. ERROR is not handled, so the
                // indicator keeps whatever visibility it had.
                switch (resource.status) {
                    case LOADING:
                        uploadIndicatorContainer.setVisibility(View.VISIBLE);
                        break;
                    case SUCCESS:
                        uploadIndicatorContainer.setVisibility(View.GONE);
                        // Without a loaded place, a new empty list stands in. The uploaded review
                        // is inserted at the front only if the list does not already contain it
                        // (by equals) and its place uuid matches this place; the review section is
                        // then redrawn from that list.
                        List<Review> reviews = place != null ? place.getReviews() : new ArrayList<>();

                        boolean reviewAlreadyInList = reviews.contains(resource.data);
                        if (!reviewAlreadyInList && resource.data != null
                                && resource.data.getGooglePlace().getUuid().equals(place.getUuid())) {
                            reviews.add(0, resource.data);
                            showReviews(place, reviews);
                        }
                        break;
                }
            }
        });

        // RxBinding emits the toggle's current state on subscribe, and the second filter drops
        // that value because favouriteListenerEnabled is still false; it drops the changes caused
        // by showPlace the same way. Changes that get through are debounced, so quick taps yield
        // only the last state after 300 ms of quiet. debounce emits on a background scheduler,
        // hence the switch back to the main thread.
        subscription = com.jakewharton.rxbinding.widget.RxCompoundButton.checkedChanges(favouritesToggle)
                .filter(isChecked -> {
                    boolean isAllowed = true;

                    // A logged-out user can't turn the favourite on: the login dialog opens and
                    // the toggle is reset. The false emitted by that reset passes this filter and
                    // moves on to the next one. Turning the favourite off is never blocked here.
                    if (!accountController.get().isLoggedIn() && isChecked) {
                        DialogsKt.showFacebookLoginDialog(this, accountController.get().getCallbackManager());
                        favouritesToggle.setChecked(false);
                        isAllowed = false;
                    }

                    return isAllowed;
                })
                .filter(aBoolean -> favouriteListenerEnabled)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(isFlagged -> {
                    // Analytics needs the place's name and city, but onFavouriteToggled below is still
                    // called when place is null.
                    if (place != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("place", place.getDisplayName());
                        bundle.putString("city", place.getCity());
                        // Adding raises the Favorites people property by one, and removing lowers
                        // it by one.
                        if (isFlagged) {
                            analyticsTracker.get().trackEventWithParams("favorite_place_added", bundle);
                            analyticsTracker.get().incrementPeopleProperty("Favorites", 1.0);
                        } else {
                            analyticsTracker.get().trackEventWithParams("favorite_place_removed", bundle);
                            analyticsTracker.get().incrementPeopleProperty("Favorites", -1.0);
                        }
                    }

                    viewModel.onFavouriteToggled(isFlagged);
                });

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The write-review button stays hidden until showPlace shows it, so a review can't be
        // started before a place has been rendered.
        writeReview.hide();
    }

    @Override
    protected void onDestroy() {
        // Stops the toggle chain, whose lambdas reference this activity and its view model.
        subscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onChanged(@Nullable Resource<Place> resource) {
        // Data is applied whatever the status, so a LOADING or ERROR resource that still carries
        // data is rendered too.
        if (resource.data != null) {
            place = resource.data;
            showPlace(place);
        }

        switch (resource.status) {
            case ERROR:
                // The retry reloads with the stored uuid through loadPlace, not loadPlaceAndFavourite.
                SnackbarExtensionsKt.showSnackbarWithClickListener(reviewContainer, getString(R.string.error_loading_place_details), view -> {
                    viewModel.loadPlace(placeUuid);
                });
                break;
            // Tagged with the stored uuid and with the place field, which holds the resource's
            // data when it had any and otherwise the intent's place.
            case SUCCESS:
                Bundle bundle = new Bundle();
                bundle.putString("item_id", placeUuid);
                bundle.putString("item_name", place.getDisplayName());
                bundle.putString("city", place.getCity());

                analyticsTracker.get().trackEventWithParams("view_item", bundle);
                break;
        }
    }

    @OnClick
    public void goToWriteReview() {
        // Logged-out users get the login dialog instead of the review editor.
        if (accountController.get().isLoggedIn()) {
            ReviewWriteActivity.startWithPlace(this, place);
        } else {
            DialogsKt.showFacebookLoginDialog(this, accountController.get().getCallbackManager());
        }
    }

    /**
     * Defaults to false, which also suppresses the toggle's initial emission before the first
     * showPlace.
     */
    private boolean favouriteListenerEnabled;

    /**
     * Render order matters here. The name is first set plainly and then given categories by
     * showReviews when reviews exist. Reviews, pictures and rating are filled before the cover,
     * favourite state, contact rows, opening hours, button and affiliate action are set.
     */
    private void showPlace(Place place) {
        collapsingToolbarLayout.setTitle(place.getDisplayName());
        placeName.setText(place.getDisplayName());
        showReviews(place, place.getReviews());
        showCover(place);
        // Disabled around setChecked so the state loaded from the place is not treated as a user
        // toggle and sent back through onFavouriteToggled.
        favouriteListenerEnabled = false;
        favouritesToggle.setChecked(place.isFlagged());
        favouriteListenerEnabled = true;

        placeAddress.setText(place.getVicinity());

        vicinity.setText(place.getVicinity());

        email.setText(place.getEmail());

        // Rows that an earlier, sparser place hid are shown again before this place is checked.
        telephoneRow.setVisibility(View.VISIBLE);
        emailRow.setVisibility(View.VISIBLE);
        websiteRow.setVisibility(View.VISIBLE);
        openingHoursRow.setVisibility(View.VISIBLE);

        // A row is hidden when its value is null or empty. Where a click handler exists for that
        // row, it applies the same test.
        if (place.getPhoneNumber() != null && !place.getPhoneNumber().equals("")) {
            telephone.setText(place.getPhoneNumber());
        } else {
            telephoneRow.setVisibility(View.GONE);
        }

        if (place.getEmail() != null && !place.getEmail().equals("")) {
            email.setText(place.getEmail());
        } else {
            emailRow.setVisibility(View.GONE);
        }

        if (place.getWebsite() != null && !place.getWebsite().equals("")) {
            website.setText(place.getWebsite());
        } else {
            websiteRow.setVisibility(View.GONE);
        }

        // With no hours, the row is hidden. Open-ended places show the always-open text in medium
        // weight and leave the periods column as it was. Otherwise two columns are built line by
        // line.
        if (place.getOpeningHours() == null) {
            openingHoursRow.setVisibility(View.GONE);
        } else if (place.isOpenEnded()) {
            openingHoursTableDays.setText(R.string.always_open);
            openingHoursTableDays.setTypeface(android.support.v4.content.res.ResourcesCompat.getFont(this, R.font.font_medium));
        } else {
            // Populate the opening hours
            SpannableStringBuilder openingDaysText = new SpannableStringBuilder();
            SpannableStringBuilder openingHoursText = new SpannableStringBuilder();

            String[] days = getResources().getStringArray(R.array.days);

            // Get current day, and subtract one of the result to initiate sunday at 0
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

            // Keys are day indices with Sunday at 0. A missing key is shown as closed.
            SparseArray<String> openingHoursMap = place.getOpeningHours().getHoursPerDay();

            for (int i = 0; i < dayOrder.length; i++) {
                // The first pass gives 2 - 1 = 1 (Monday) and the last gives 1 - 1 = 0 (Sunday);
                // the same index selects the day name from days.
                int day = dayOrder[i] - 1;

                String openingHours = openingHoursMap.get(day);
                if (openingHours == null) {
                    openingHours = getString(R.string.closed);
                }

                // Today's name and hours are bold and the other days regular. Both columns get the
                // same font on each line so the lines correspond.
                Typeface typeface = android.support.v4.content.res.ResourcesCompat.getFont(this, (day == currentDay)
                        ? R.font.font_bold : R.font.font_regular);

                openingDaysText.append(TypefaceExtensionsKt.applyTypefaceToText(typeface, days[day]));
                openingHoursText.append(TypefaceExtensionsKt.applyTypefaceToText(typeface, openingHours));

                // Separators go only between lines, so the text ends without a trailing newline.
                // With seven days, passes 0 to 5 each add one.
                if (i < days.length - 1) {
                    openingDaysText.append("\n");
                    openingHoursText.append("\n");
                }
            }

            openingHoursTableDays.setText(openingDaysText);
            openingHoursTablePeriods.setText(openingHoursText);
        }

        writeReview.show();

        showAffiliate(place);
    }

    /**
     * The button appears only when the place has an action URL. Its label defaults to order-now:
     * type booking switches it to book-now, locals to book-tour, and a null or other type keeps
     * the default.
     */
    private void showAffiliate(final Place place) {
        boolean hasAffiliate = place.getActionUrl() != null;

        if (hasAffiliate) {
            affiliateActionButton.setVisibility(View.VISIBLE);

            @StringRes
            int label = R.string.affiliate_order_now;

            String type = place.getType();

            if (type != null) {
                switch (type) {
                    case "booking":
                        label = R.string.affiliate_book_now;
                        break;
                    case "locals":
                        label = R.string.affiliate_book_tour;
                        break;
                }
            }
            affiliateActionButton.setText(label);
        } else {
            affiliateActionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the strip and refills it with one item per image. The close control of the item
     * layout is hidden here.
     */
    private void showPictures() {
        pictureContainer.removeAllViews();
        for (int i = 0; i < pictures.size(); i++) {
            Image image = pictures.get(i);
            View view = getLayoutInflater().inflate(R.layout.list_item_picture, pictureContainer, false);
            ImageView picture = view.findViewById(R.id.picture);
            ImageView closeView = view.findViewById(R.id.close);
            closeView.setVisibility(View.GONE);

            // An empty thumbnail is passed as null rather than as an empty string. The item shows
            // the loading colour while loading and the no-photo drawable on failure.
            String thumbnail = image.getThumbnail();

            PicassoExtensionsKt.loadImage(
                    Picasso.with(this),
                    TextUtils.isEmpty(thumbnail)
                            ? null
                            : thumbnail
            )
                    .placeholder(R.color.imageLoadingBackground)
                    .error(R.drawable.placeholder_no_photo)
                    .centerCrop()
                    .fit()
                    .into(picture);

            // The index is copied into a final local so each listener opens the viewer on the full
            // list at its own image.
            final int position = i;
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewPictureActivity.start(PlaceDetailActivity.this, pictures, position);
                }
            });
            pictureContainer.addView(view);
        }

    }

    /**
     * A null image hides the cover, and nested scrolling of the scroll view follows that, so the
     * scroll view only drives the collapsing header when a cover is shown. The load still runs
     * with the null value.
     */
    private void showCover(Place place) {
        String bestImage = PicassoExtensionsKt.getPlaceOrFirstReviewImage(place);
        setCoverVisibility(bestImage != null);
        PicassoExtensionsKt.loadImage(Picasso.with(this), bestImage)
                .fit()
                .centerCrop()
                .into(coverImage);
    }

    private void setCoverVisibility(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        coverImage.setVisibility(visibility);
        android.support.v4.view.ViewCompat.setNestedScrollingEnabled(scrollView, isVisible);
    }

    @OnClick
    public void showMap() {
        // Builds a geo URI from the coordinates with a query of the encoded name and vicinity,
        // e.g. geo:52.1, 4.3?q=Cafe, Main%20St. The intent is limited to the maps package set
        // below.
        Uri intentUri = Uri.parse("geo:" + place.getLatitude() + ", " + place.getLongitude() + "?q=" + Uri.encode(place.getDisplayName()) + ", " + Uri.encode(place.getVicinity()));
        Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
        intent.setPackage("com.google.android.apps.maps");
        startActivity(intent);
    }

    @OnClick
    public void visitWebsite() {
        // Reached only through the website row, which showPlace hides when there is no website.
        // The stored string is parsed as a URI unchanged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(place.getWebsite()));
        startActivity(intent);
    }

    @OnClick
    public void openTelephone() {
        if (place.getPhoneNumber() != null && !place.getPhoneNumber().equals("")) {
            // ACTION_DIAL puts the number into the dialer without placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + place.getPhoneNumber()));
            startActivity(intent);
        }
    }

    @OnClick
    public void sendEmail() {
        if (place.getEmail() != null && !place.getEmail().equals("")) {
            // The address goes in EXTRA_EMAIL as a one-element array, and the intent is offered
            // through a chooser titled with the send_email string.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{place.getEmail()});
            startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
        }
    }

    private void showReviews(Place place, List<Review> reviews) {

        // Null or empty hides the whole section and leaves the rating, pictures and categories as
        // they were.
        if (reviews == null || reviews.isEmpty()) {
            this.reviewContainer.setVisibility(View.GONE);
            reviewsShadow.setVisibility(View.GONE);
            moreReviewsDivider.setVisibility(View.GONE);
            moreReviews.setVisibility(View.GONE);
        } else {
            this.reviewContainer.setVisibility(View.VISIBLE);
            reviewsShadow.setVisibility(View.VISIBLE);
            this.reviewContainer.removeAllViews();
            pictures.clear();

            // only show 3 reviews

            // show "more reviews" link if more than 3 reviews are present
            if (reviews.size() <= 3) {
                moreReviewsDivider.setVisibility(View.GONE);
                moreReviews.setVisibility(View.GONE);
            } else {
                moreReviewsDivider.setVisibility(View.VISIBLE);
                moreReviews.setVisibility(View.VISIBLE);
            }

            // Pictures come from every review, even though at most three reviews are drawn below.
            for (Review review : reviews) {
                pictures.addAll(review.getImages());
            }

            // A rating of 0 is shown as ?, and any other value as its number.
            int total = place.getRating();

            String ratingText = total == 0 ? "?" : String.valueOf(total);

            rating.setText(ratingText);

            showPictures();

            Collection<Category> categories = ModelExtractorsKt.getCategories(reviews);
            placeName.setCategories(place.getDisplayName(), categories);

            // For example, five reviews draw rows 0 to 2, hide the divider of row 2, and the
            // more-reviews link above stays visible.
            int max = Math.min(3, reviews.size());
            for (int i = 0; i < max; i++) {
                Review review = reviews.get(i);
                View view = getLayoutInflater().inflate(R.layout.list_item_place_detail_review, this.reviewContainer, false);
                MoreReviewsViewHolder holder = new MoreReviewsViewHolder(view);
                holder.bind(review);

                if (i == (max - 1)) {
                    holder.divider.setVisibility(View.GONE);
                }

                // Tapping a row opens the reviewer's profile.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProfileActivity.Starter.launch(PlaceDetailActivity.this, review.getUser());
                    }
                });

                this.reviewContainer.addView(view);
            }


        }
    }

    @OnClick
    public void expandReviewsList() {
        // Does nothing when the place has no reviews, so the list screen never opens empty.
        if (!CollectionUtils.isEmpty(place.getReviews())) {
            MoreReviewsActivity.start(this, place.getReviews());
        }
    }

    @OnClick
    public void openCoverImage() {
        if (place != null) {
            // Uses the same image choice as the cover and wraps it in a single Image so the viewer
            // opens on it at index 0. Nothing happens without a place or an image.
            String image = PicassoExtensionsKt.getPlaceOrFirstReviewImage(place);
            if (image != null) {
                Image image1 = new Image();
                image1.setImage(image);
                ViewPictureActivity.start(this, Collections.singletonList(image1), 0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes to the declared parent. When the parent must be recreated in a new task, or this
        // activity is the root of its task, a fresh back stack holding the parent is started and
        // this activity finishes. Otherwise it returns to the existing parent.
        if (item.getItemId() == android.R.id.home) {
            boolean isTaskRoot = isTaskRoot();
            // Go to the parent activity.
            Intent intent = NavUtils.getParentActivityIntent(this);

            if (NavUtils.shouldUpRecreateTask(this, intent) || isTaskRoot) {
                // Build a new back stack for the parent and start it.
                TaskStackBuilder.create(this)
                        .addNextIntent(intent)
                        .startActivities();
                finish();
            } else {
                NavUtils.navigateUpTo(this, intent);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly, without the Up handling above.
        finish();
    }

    @OnClick
    void onAffiliateClick() {
        // Opens the action URL, then reports the click twice: as an affiliate_cta bundle event and
        // as an Affiliate CTA event with JSON properties. A JSONException while building the
        // properties is logged to Crashlytics, and that second event is skipped.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(place.getActionUrl()));
        startActivity(intent);

        Bundle bundle = new Bundle();
        bundle.putString("type", place.getType());
        bundle.putString("link", place.getActionUrl());
        analyticsTracker.get().trackEventWithParams("affiliate_cta", bundle);

        try {
            JSONObject object = new JSONObject()
                    .put("Affiliate type", place.getType())
                    .put("URL", place.getActionUrl());
            analyticsTracker.get().trackEventWithProperties("Affiliate CTA", object);
        } catch (JSONException ex) {
            Crashlytics.logException(ex);
        }
    }
}
