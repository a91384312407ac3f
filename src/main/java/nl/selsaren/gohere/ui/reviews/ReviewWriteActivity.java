/*
 * Runs the screen for writing or editing a review of a place: a rating from 1 to 10, text,
 * categories, pictures and a Facebook share switch. The review state lives in
 * ReviewWriteViewModel, which is built from the intent extras or from saved state. The activity
 * pushes user input into it through setRating, setCategorySelected, addImage, removeImage,
 * setShareToFacebook and submitReview, and it redraws everything from the review LiveData in
 * onChanged. Categories come from a separate CategoriesViewModel and are merged with the review's
 * own categories into check boxes. A submit shows a progress indicator, logs analytics and
 * finishes with a result code. A submit error starts a Facebook publish-permission login, and that
 * login's result returns through onActivityResult.
 */
package nl.selsaren.gohere.ui.reviews;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.radr.app.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nl.selsaren.gohere.extensions.CommonUtilsKt;
import nl.selsaren.gohere.extensions.PicassoExtensionsKt;
import nl.selsaren.gohere.extensions.SnackbarExtensionsKt;
import nl.selsaren.gohere.extensions.TextViewExtensionsKt;
import nl.selsaren.gohere.model.Category;
import nl.selsaren.gohere.model.Image;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.ui.common.BaseActivity;
import nl.selsaren.gohere.ui.common.CategoriesViewModel;
import nl.selsaren.gohere.ui.pictureviewer.ViewPictureActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Observer<Review> lets the activity itself receive every review the view model
 * emits, in onChanged.
 */
public class ReviewWriteActivity extends BaseActivity implements Observer<Review> {

    /**
     * Request codes 100 and 102 tell camera results apart from gallery results in
     * onActivityResult. The code 2810 tags the storage permission request.
     */
    private static final int CAMERA_IMAGE_REQUEST_CODE = 100;
    private static final int PICK_IMAGE_REQUEST_CODE = 102;
    /**
     * addImageClicked checks this limit against the picture container's child count, which holds
     * one extra non-picture child at index 0.
     */
    private static final int MAX_IMAGES = 10;
    private static final int PERMISSION_REQUEST_STORAGE = 2810;
    /**
     * Number of rating buttons. Ratings run from 1 to MAX_RATING.
     */
    private static final int MAX_RATING = 10;

    /**
     * Bundle key for imageCounter, so camera file names keep counting after the activity is
     * recreated.
     */
    private static final String STATE_IMAGE_COUNTER = "state_image_counter";


    @BindView(R.id.review_write_parent_layout)
    FrameLayout parentlayout;

    @BindView(R.id.review_write_toolbar)
    Toolbar toolbar;

    @BindView(R.id.message_edittext)
    EditText messageEditText;

    @BindView(R.id.picture_container)
    LinearLayout pictureContainer;

    @BindView(R.id.rating_bar)
    RadioGroup ratingBar;

    @BindView(R.id.categories_bar)
    LinearLayout categoriesBar;

    @BindView(R.id.detail_place_name)
    TextView placeName;

    @BindView(R.id.detail_place_address)
    TextView placeAddress;

    @BindView(R.id.switch_option_facebook)
    SwitchCompat optionFacebook;

    @BindView(R.id.upload_indicator)
    View uploadIndicator;

    @BindView(R.id.review_write_no_categories_text)
    TextView noCategoriesText;

    @BindDimen(R.dimen.spacing_small)
    int spacingSmall;

    /**
     * Insertion order is kept, so renderCategories lays the boxes out in the order the categories
     * were loaded. The capacity of 4 only sizes the table.
     */
    private final Map<Category, CheckBox> categoryCheckBoxes = new LinkedHashMap<>(4);

    private ReviewWriteViewModel viewModel;
    private CategoriesViewModel categoriesViewModel;
    /**
     * The latest review from the view model, set in onChanged. It is used for camera file names,
     * the picture viewer, category checks and saved state.
     */
    private Review existingReview;
    /**
     * Stays null until onCreateOptionsMenu runs, and updateSubmitState does nothing while it is
     * null.
     */
    private MenuItem submitMenuItem;

    /**
     * Suffix for camera file names. It is raised only after a successful result, so
     * createImageFile can rebuild the same path in onActivityResult.
     */
    private int imageCounter;

    /**
     * Starts a review for a place. onCreate hands the extras to the view model factory, and the
     * caller gets the outcome under request code 2811.
     */
    public static void startWithPlace(Activity activity, Place place)
    {
        final Intent intent = new Intent(activity, ReviewWriteActivity.class);
        intent.putExtra("EXTRA_PLACE", place);
        activity.startActivityForResult(intent, 2811);
    }

    /**
     * Opens an existing review for editing. The presence of this extra also picks the
     * "review_updated" analytics event on submit.
     */
    public static void startWithReview(Activity activity, Review review)
    {
        final Intent intent = new Intent(activity, ReviewWriteActivity.class);
        intent.putExtra("EXTRA_EXISTING_REVIEW", review);
        activity.startActivityForResult(intent, 2811);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review_write);
        // Views must be bound before any of the setup below touches them.
        ButterKnife.bind(this);

        analyticsTracker.get().trackScreen(this, "ReviewEdit");

        imageCounter = savedInstanceState != null ? savedInstanceState.getInt(STATE_IMAGE_COUNTER) : 0;

        // After recreation the saved state replaces the intent extras. It carries the latest
        // review under the same extra key, so edits made so far reach the factory.
        Bundle viewModelArgs = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        ReviewWriteViewModel.ViewModelFactory viewModelFactory = new ReviewWriteViewModel.ViewModelFactory(viewModelArgs);

        categoriesViewModel = ViewModelProviders.of(this).get(CategoriesViewModel.class);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ReviewWriteViewModel.class);
        viewModel.getReview().observe(this, this);

        viewModel.getSubmitStatus().observe(this, status ->
        {
            // A submit error is answered by asking Facebook for publish permission. The login
            // result comes back through onActivityResult, where the Facebook callback manager sees
            // it first.
            switch(status)
            {
                case ERROR:
                    LoginManager.getInstance().logInWithPublishPermissions(this, Collections.singletonList("publish_actions"));
                    break;
            }
        });

        viewModel.getReviewResult().observe(this, resource ->
        {
            // The indicator is visible only while LOADING. SUCCESS and ERROR both hide it, and
            // ERROR also shows a snackbar. Finishing is driven by submit events, not by this
            // observer.
            switch(resource.status)
            {
                case SUCCESS:
                    uploadIndicator.setVisibility(View.GONE);
                    break;
                case ERROR:
                    uploadIndicator.setVisibility(View.GONE);
                    SnackbarExtensionsKt.showSnackbar(parentlayout, getString(R.string.review_submit_error));
                    break;
                case LOADING:
                    uploadIndicator.setVisibility(View.VISIBLE);
                    break;
            }
        });

        // Each submit event carries the saved review in first and an object holding the activity
        // result code in second.
        viewModel.getSubmitEvents().observe(this, resource ->
        {
            Bundle params = new Bundle();
            // An edit logs only the city. A new review logs place, review id, photo count, text
            // length and share flag, once as a Bundle event and once as JSON properties.
            if(getIntent().hasExtra("EXTRA_EXISTING_REVIEW"))
            {
                params.putString("city", resource.first.getGooglePlace().getCity());

                analyticsTracker.get().trackEventWithParams("review_updated", params);
            }
            else
            {
                params.putString("place_uuid", resource.first.getGooglePlace().getUuid());
                params.putString("place_name", resource.first.getGooglePlace().getName());
                params.putString("place_googleid", resource.first.getGooglePlace().getGooglePlaceId());
                params.putString("review_id", resource.first.getUuid());
                params.putString("city", resource.first.getGooglePlace().getCity());
                params.putInt("photos_count", resource.first.getImages().size());
                params.putInt("text_length", resource.first.getDescription().length());
                params.putBoolean("facebook", resource.first.isShared());

                analyticsTracker.get().trackEventWithParams("review_posted", params);

                JSONObject logParams = new JSONObject();
                try
                {
                    logParams.put("place uuid", resource.first.getGooglePlace().getUuid());
                    logParams.put("place name", resource.first.getGooglePlace().getName());
                    logParams.put("place googleid", resource.first.getGooglePlace().getGooglePlaceId());
                    logParams.put("review id", resource.first.getUuid());
                    logParams.put("city", resource.first.getGooglePlace().getCity());
                    logParams.put("photos count", resource.first.getImages().size());
                    logParams.put("text length", resource.first.getDescription().length());
                    logParams.put("facebook", resource.first.isShared());

                    analyticsTracker.get().trackEventWithProperties("Review posted", logParams);
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }
            }

            // The result code from the event reaches the caller's onActivityResult under request
            // code 2811.
            finishWithResult(resource.second.getResultCode());

        });

        // This setup runs after the view model exists, because the rating, Facebook and category
        // listeners call into it.
        setupToolbar();
        observeCategories();
        setupRatingBar();
        setupFacebookOption();

        messageEditText.setSelected(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Saving the counter keeps camera files taken after recreation from reusing earlier names.
        outState.putInt(STATE_IMAGE_COUNTER, imageCounter);
        // existingReview is null until the first emission. Once set, it is stored under the
        // intent's key so that onCreate passes it on to the factory.
        if(existingReview != null)
        {
            outState.putParcelable("EXTRA_EXISTING_REVIEW", existingReview);
        }
    }

    private void finishWithResult(int resultCode)
    {
        // The result is set before finish so that it is delivered to the caller.
        setResult(resultCode);
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.hide_to_top_right);
    }

    private void setupToolbar()
    {
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Rebuilds the category toggles each time the categories are loaded, reusing existing check boxes.
     */
    private void observeCategories()
    {
        categoriesViewModel.getCategories(false).observe(this, resource ->
        {
            switch(resource.status)
            {
                case SUCCESS:
                {
                    // The map is copied and then cleared. Categories missing from the new data
                    // lose their box, while kept categories reuse the same CheckBox and its
                    // listener.
                    final Map<Category, CheckBox> checkBoxListCopy = new LinkedHashMap<>(categoryCheckBoxes);
                    categoryCheckBoxes.clear();

                    if(resource.data.values().size() == 0)
                    {
                        noCategoriesText.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        noCategoriesText.setVisibility(View.GONE);
                    }

                    // Example: old boxes {A, B} and new data {B, C}. B reuses its box. C gets null
                    // here, so bindCategory inflates a box for it. A is dropped.
                    for(Category category : resource.data.keySet())
                    {
                        CheckBox checkBox = checkBoxListCopy.get(category);
                        categoryCheckBoxes.put(category, checkBox);
                        // The checked state is recomputed from existingReview. Before the first
                        // review arrives every box starts unchecked, and onChanged checks the
                        // right ones later.
                        bindCategory(category, existingReview != null && existingReview.getCategories().contains(category));
                    }
                    renderCategories();
                    break;
                }
                case ERROR:
                    SnackbarExtensionsKt.showSnackbarWithClickListener(parentlayout, getString(R.string.error_loading_categories),
                            v -> categoriesViewModel.loadCategories(false));
                    // The placeholder appears only when the bar is empty, so a failed reload
                    // leaves earlier boxes on screen.
                    if(categoriesBar.getChildCount() == 0)
                    {
                        noCategoriesText.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        });

    }

    private void renderPlace(Place place)
    {
        placeName.setText(place.getDisplayName());
        placeAddress.setText(place.getVicinity());
    }

    private void setupRatingBar()
    {
        // Each button gets id i (0 to 9) and tag i + 1 (1 to 10). The tag is the rating, read by
        // the listener below and matched by findViewWithTag in onChanged.
        for(int i = 0; i < MAX_RATING; i++)
        {
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.item_rating_digit, ratingBar, false);
            radioButton.setId(i);
            radioButton.setTag(i + 1);
            radioButton.setText(String.valueOf(i + 1));
            TextViewExtensionsKt.setFontResource(radioButton, R.font.font_medium);
            // Zero width with weight 1 gives every button an equal share of the row.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            ratingBar.addView(radioButton, layoutParams);
        }
        ratingBar.setOnCheckedChangeListener((radioGroup, i) ->
        {
            // The checked id equals the loop index, and its tag holds the rating. For example, id
            // 6 gives rating 7.
            View radioButton = radioGroup.findViewById(i);
            final int rating = (int) radioButton.getTag();

            viewModel.setRating(rating);
            // Re-runs onPrepareOptionsMenu so the submit button's enabled state follows the new
            // rating.
            invalidateOptionsMenu();
        });
    }

    private void setupFacebookOption()
    {
        optionFacebook.setOnCheckedChangeListener((compoundButton, isChecked) ->
        {
            // isPressed filters out changes made in code, such as setChecked from the observer
            // below. Only user touches reach the view model, which avoids a feedback loop.
            if(compoundButton.isPressed())
            {
                viewModel.setShareToFacebook(isChecked);
            }
        });

        viewModel.getShareToFacebook().observe(this, shareToFacebook -> optionFacebook.setChecked(shareToFacebook));
    }

    /**
     * Files go into the app-private "gohere" directory, and the method returns null when that
     * directory cannot be created. Names are the review uuid, a dash, the counter and ".jpg"; with
     * counter 2 the name ends in "-2.jpg".
     */
    private File createImageFile()
    {
        File gohereImageDir = new File(getFilesDir(), "gohere");
        if(!gohereImageDir.exists() && !gohereImageDir.mkdirs())
        {
            return null;
        }

        return new File(gohereImageDir, existingReview.getUuid() + "-" + imageCounter + ".jpg");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.toolbar_submit_item_menu, menu);
        // Kept so updateSubmitState can change the icon's opacity and enable or disable the item.
        submitMenuItem = menu.findItem(R.id.submit);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The rating and category listeners call invalidateOptionsMenu, which leads here and
        // refreshes the submit button.
        updateSubmitState();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        switch(item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            case R.id.submit:
                submitReview();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @OnClick(R.id.new_picture)
    public void addImageClicked()
    {
        // renderPictures always keeps child 0, so 11 children means 10 pictures and the limit has
        // been reached.
        if(pictureContainer.getChildCount() >= 1 + MAX_IMAGES)
        {
            SnackbarExtensionsKt.showSnackbar(parentlayout, getString(R.string.error_max_images));
        }
        else
        {
            // Gallery is always option 0. Camera is added as option 1 only when the device reports
            // a back or front camera.
            List<String> options = new ArrayList<>(2);
            options.add(getString(R.string.image_source_gallery));

            PackageManager packageManager = getPackageManager();
            if(packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
            {
                options.add(getString(R.string.image_source_camera));
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.image_source_title);
            builder.setItems(options.toArray(new CharSequence[options.size()]), (dialog, which) ->
            {
                // which is the index into options. Index 1 exists only when a camera was offered.
                switch(which)
                {
                    case 0:
                        pickImage();
                        break;
                    case 1:
                        captureImage();
                        break;
                }
                dialog.dismiss();
            });
            builder.create().show();
        }
    }

    private void captureImage()
    {
        // When the file cannot be made, a toast is shown and the camera is never launched.
        File file = createImageFile();
        if(file == null)
        {
            Toast.makeText(this, R.string.error_access_storage, Toast.LENGTH_LONG).show();
        }
        else
        {
            // The camera app writes into the file through a content URI from this FileProvider
            // authority. onActivityResult rebuilds the same path to read it.
            Uri uri = FileProvider.getUriForFile(this, "com.radr.app.fileprovider", file);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), CAMERA_IMAGE_REQUEST_CODE);
        }
    }

    private void pickImage()
    {
        // Without the permission, a request is made instead. onRequestPermissionsResult calls
        // pickImage again once it is granted.
        if(CommonUtilsKt.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE_REQUEST_CODE);
        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == PERMISSION_REQUEST_STORAGE)
        {
            // permissions and grantResults are parallel arrays. The first granted read-storage
            // entry retries the pick and returns.
            for(int i = 0; i < permissions.length; i++)
            {
                final String permission = permissions[i];
                final boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if(permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && granted)
                {
                    pickImage();
                    return;
                }
            }

            // When Android will not show a rationale, which includes a denial marked "don't ask
            // again", the dialog's enable button opens this app's settings page. Otherwise nothing
            // is shown, and the next tap asks again.
            if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
            {
                CommonUtilsKt.showAlertDialog(this, null, getString(R.string.storage_permission_denied), getString(R.string.deny),
                        getString(R.string.enable), (dialog, which) ->
                        {
                            final Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                            startActivity(settingsIntent);
                        });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Facebook's callback manager sees every result first. Only results it does not consume
        // are treated as image results.
        if(!accountController.get().getCallbackManager().onActivityResult(requestCode, resultCode, data))
        {
            switch(resultCode)
            {
                case RESULT_OK:
                    Image image = new Image();
                    if(requestCode == CAMERA_IMAGE_REQUEST_CODE)
                    {
                        // imageCounter has not changed since captureImage, so createImageFile
                        // returns the same path the camera wrote to.
                        image.setUri(Uri.fromFile(createImageFile()));
                    }
                    else if(requestCode == PICK_IMAGE_REQUEST_CODE)
                    {
                        // The gallery returns the picked item's content URI in data.
                        image.setUri(data.getData());
                    }

                    // The counter is raised after the path is rebuilt, so the next capture gets a
                    // new file name.
                    imageCounter++;
                    viewModel.addImage(image);
                    break;
                case RESULT_CANCELED:
                    break;
                default:
                    // Any result code other than OK or canceled counts as a failed image choice.
                    SnackbarExtensionsKt.showSnackbar(parentlayout, getString(R.string.error_choosing_image));
                    break;
            }
        }

    }

    private void renderPictures(List<Image> pictures)
    {
        // Child 0 is kept and the rest are rebuilt on every review emission. For example, 4
        // children means 3 are removed starting at index 1, then one view is added per picture.
        int removeCount = pictureContainer.getChildCount() - 1;
        if(removeCount > 0)
        {
            pictureContainer.removeViews(1, removeCount);
        }

        for(Image picture : pictures)
        {
            addPictureView(picture);
        }
    }

    private void addPictureView(final Image image)
    {
        final View pictureView = getLayoutInflater().inflate(R.layout.list_item_picture, pictureContainer, false);
        final ImageView pictureImage = pictureView.findViewById(R.id.picture);
        final ImageView close = pictureView.findViewById(R.id.close);

        pictureView.setOnClickListener(v ->
        {
            // The viewer gets the review's full image list plus the index of the tapped image.
            List<Image> images = existingReview.getImages();
            ViewPictureActivity.start(this, images, images.indexOf(image));

        });

        close.setOnClickListener(v ->
        {
            // The view is removed at once, and then the view model is told. The next review
            // emission redraws the list from the model.
            pictureContainer.removeView(pictureView);
            viewModel.removeImage(image);
        });

        // Images without a URI fall back to their thumbnail string.
        final Uri uri = image.getUri() != null ? image.getUri() : Uri.parse(image.getThumbnail());
        PicassoExtensionsKt.loadImage(Picasso.with(this), uri)
                .resizeDimen(R.dimen.review_write_thumb_size, R.dimen.review_write_thumb_size)
                .centerCrop()
                .into(pictureImage);

        pictureContainer.addView(pictureView);
    }

    private void submitReview()
    {
        // Hides the keyboard, then hands over the current text. Rating, categories, images and
        // share flag are already held by the view model.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);

        String message = messageEditText.getText().toString();
        viewModel.submitReview(message);
    }

    private void bindCategory(final Category category, boolean checked)
    {
        // An existing box is reused. Otherwise a box is inflated whose listener forwards only user
        // presses to the view model but always refreshes the menu.
        CheckBox checkBox = categoryCheckBoxes.get(category);
        if(checkBox == null)
        {
            checkBox = (CheckBox) LayoutInflater.from(categoriesBar.getContext()).inflate(R.layout.item_category_toggle_circle, categoriesBar, false);
            checkBox.setText(category.getIconHtml());
            checkBox.setOnCheckedChangeListener((compoundButton, isChecked) ->
            {
                if(compoundButton.isPressed())
                {
                    viewModel.setCategorySelected(category, isChecked);
                }
                // Runs for every change, including ones made in code, so the submit state tracks
                // the checked boxes.
                invalidateOptionsMenu();
            });

            TextViewExtensionsKt.setFontResource(checkBox, R.font.font_awesome);
            // Storing the new box lets renderCategories show it and lets later loads reuse it.
            categoryCheckBoxes.put(category, checkBox);
        }

        // Checking in code leaves isPressed false, so the view model is not updated again.
        checkBox.setChecked(checked);
    }

    private void renderCategories()
    {
        // Everything is removed and re-added in map order, so the bar always matches
        // categoryCheckBoxes. Zero width with weight 1 gives each box an equal share.
        categoriesBar.removeAllViews();
        for(CheckBox checkBox : categoryCheckBoxes.values())
        {
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            categoriesBar.addView(checkBox, layoutParams);
        }
    }

    @Override
    public void onChanged(Review review)
    {
        existingReview = review;
        renderPlace(review.getGooglePlace());
        renderPictures(review.getImages());

        // Matching is by tag: rating 7 finds the button tagged 7. No match leaves the buttons as
        // they are. Checking a button fires the rating listener, which sets the same rating again.
        RadioButton selectedRating = ratingBar.findViewWithTag(review.getRating());
        if(selectedRating != null)
        {
            selectedRating.setChecked(true);
            selectedRating.setSelected(true);
        }

        // A null or empty description leaves the current text in place instead of clearing what
        // was typed.
        if(review.getDescription() != null && !review.getDescription().isEmpty())
        {
            messageEditText.setText(review.getDescription());
        }

        // The review's categories are checked even if the category list has not loaded yet,
        // because bindCategory inflates boxes as needed. Boxes for other categories are not
        // unchecked here.
        for(Category category : review.getCategories())
        {
            bindCategory(category, true);
        }

        renderCategories();
        // The view model's validity may have changed with this review, so the submit button is
        // refreshed.
        updateSubmitState();
    }

    private void updateSubmitState()
    {
        if(submitMenuItem != null)
        {
            boolean isValid = viewModel.isValid();
            submitMenuItem.getIcon().setAlpha(isValid ? 255 : 187 /* ~73% */);
            submitMenuItem.setEnabled(isValid);
        }
    }
}
