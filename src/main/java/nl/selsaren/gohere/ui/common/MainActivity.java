/*
 * Main screen that swaps fragments in one content frame through a navigation drawer and keeps its
 * title and selected drawer item in step with the back stack. It also shows a progress bar for
 * review uploads. onCreate binds views, sets up the toolbar and drawer toggle, and fills the
 * drawer header from the current user. It then installs the navigation handler, adds the news feed
 * on a fresh start and observes ReviewUploadStateViewModel. replaceFragment stores the outgoing
 * title and drawer id in each back-stack entry, and onBackPressed reads them back; onChanged maps
 * upload state to the indicator.
 */
package nl.selsaren.gohere.ui.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.radr.app.R;
import com.squareup.picasso.Picasso;

import nl.selsaren.AboutFragment;
import nl.selsaren.gohere.extensions.DialogsKt;
import nl.selsaren.gohere.extensions.PicassoExtensionsKt;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.model.resource.Resource;
import nl.selsaren.gohere.receivers.ShareSelectedReceiver;
import nl.selsaren.gohere.ui.favourites.FavouritesFragment;
import nl.selsaren.gohere.ui.friends.FriendsListFragment;
import nl.selsaren.gohere.ui.homefeed.NewsFeedFragment;
import nl.selsaren.gohere.ui.invite.InviteFriendsFragment;
import nl.selsaren.gohere.ui.nearby.NearbyFragment;
import nl.selsaren.gohere.ui.places.PlaceSearchFragment;
import nl.selsaren.gohere.ui.profile.ProfileActivity;
import nl.selsaren.gohere.ui.profile.ProfileFragments;
import nl.selsaren.gohere.ui.reviews.ReviewUploadStateViewModel;
import nl.selsaren.gohere.ui.search.SearchFragment;
import nl.selsaren.gohere.ui.settings.SettingsFragment;

public class MainActivity extends BaseActivity implements Observer<Resource<Review>> {

    /**
     * Starts a new MainActivity from the given activity, with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R.id.main_drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;

    @BindView(R.id.main_navigation_view)
    NavigationView navigationView;

    @BindView(R.id.main_app_bar_layout)
    public AppBarLayout appBarLayout;

    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    /**
     * Title of the screen on show; replaceFragment stores it as the back-stack entry name before
     * the caller sets the new screen's title.
     */
    private String currentTitle = "";
    /**
     * Drawer item id of the fragment on show; news_feed matches the fragment onCreate adds on a
     * fresh start.
     */
    private int currentFragmentId = R.id.news_feed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Set before the action bar is configured so the setTitle call below shows the news feed
        // title.
        currentTitle = getString(R.string.window_title_news_feed);

        setSupportActionBar(mainToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            setTitle(currentTitle);
        }

        // Setup drawer layout
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, mainToolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the keyboard when the drawer opens so it does not cover the drawer; with
                // no focused view there is nothing to hide.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);

        // syncState aligns the toggle icon with whether the drawer is open.
        drawerToggle.syncState();
        // Drawer header
        updateDrawerHeader();

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // The drawer closes for every selection, including reselection and items
                        // that need a login.
                        drawerLayout.closeDrawers();
                        // Reselecting the screen already shown keeps the item checked and skips
                        // the transaction, so no duplicate back-stack entry is made.
                        if (menuItem.getItemId() == currentFragmentId) {
                            return true;
                        }
                        // Handle navigation view item clicks here.
                        switch (menuItem.getItemId()) {
                            case R.id.news_feed:
                                replaceFragment(new NewsFeedFragment(), menuItem.getItemId());
                                currentTitle = getString(R.string.window_title_news_feed);
                                break;
                            case R.id.favourites:
                                // Favourites needs a signed-in user; otherwise the login dialog
                                // opens, and returning false leaves the item unchecked and the
                                // title unchanged.
                                if (accountController.get().isLoggedIn()) {
                                    replaceFragment(new FavouritesFragment(), menuItem.getItemId());
                                    currentTitle = getString(R.string.window_title_favourites);
                                } else {
                                    DialogsKt.showFacebookLoginDialog(MainActivity.this, accountController.get().getCallbackManager());
                                    return false;
                                }
                                break;
                            case R.id.nearby:
                                replaceFragment(new NearbyFragment(), menuItem.getItemId());
                                currentTitle = getString(R.string.window_title_nearby);
                                break;
                            case R.id.friends:
                                if (accountController.get().isLoggedIn()) {
                                    replaceFragment(new FriendsListFragment(), menuItem.getItemId());
                                    currentTitle = getString(R.string.window_title_friend_list);
                                } else {
                                    DialogsKt.showFacebookLoginDialog(MainActivity.this, accountController.get().getCallbackManager());
                                    return false;
                                }
                                break;
                            case R.id.invite:
                                // Within this switch, only Invite is tracked as a screen before it
                                // is shown.
                                analyticsTracker.get().trackScreen(MainActivity.this, "InviteFriends");
                                replaceFragment(new InviteFriendsFragment(), menuItem.getItemId());
                                currentTitle = getString(R.string.window_title_invite);
                                break;
                            case R.id.review:
                                if (accountController.get().isLoggedIn()) {
                                    replaceFragment(new PlaceSearchFragment(), menuItem.getItemId());
                                    currentTitle = getString(R.string.window_title_share_location);
                                } else {
                                    DialogsKt.showFacebookLoginDialog(MainActivity.this, accountController.get().getCallbackManager());
                                    return false;
                                }
                                break;
                            case R.id.search:
                                replaceFragment(new SearchFragment(), menuItem.getItemId());
                                currentTitle = getString(R.string.window_title_search);
                                break;
                            case R.id.settings:
                                replaceFragment(new SettingsFragment(), menuItem.getItemId());
                                currentTitle = getString(R.string.window_title_settings);
                                break;
                            case R.id.about:
                                replaceFragment(new AboutFragment(), menuItem.getItemId());
                                currentTitle = getString(R.string.window_title_about);
                                break;
                            case R.id.profile:
                                if (accountController.get().isLoggedIn()) {
                                    // The profile fragment is built for the current user at the
                                    // time of selection.
                                    replaceFragment(ProfileFragments.create(accountController.get().getCurrentUser()), menuItem.getItemId());
                                    currentTitle = getString(R.string.window_title_profile);
                                } else {
                                    DialogsKt.showFacebookLoginDialog(MainActivity.this, accountController.get().getCallbackManager());
                                    return false;
                                }
                                break;
                            case R.id.share:
                                // Share only opens a chooser; the fragment, currentFragmentId and
                                // currentTitle stay as they were.
                                shareApp();
                                break;
                            default:
                                // Unknown item ids only show a toast and leave the fragment as it
                                // is.
                                Toast.makeText(getApplicationContext(), "Clicked item:" + menuItem.getTitle(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                        // Set title of activity/ window
                        setTitle(currentTitle);
                        return true;
                    }
                }
        );

        // On a recreated activity the fragment manager restores the fragment on show, so the news
        // feed is added only on a fresh start.
        if (savedInstanceState == null) {
            NewsFeedFragment fragment = new NewsFeedFragment();
            // This first fragment is not put on the back stack, so back from it reaches the count
            // == 0 branch of onBackPressed.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }

        reviewUploadStateViewModel = ViewModelProviders.of(this).get(ReviewUploadStateViewModel.class);
        // With the activity as observer, onChanged gets each upload state while the activity is at
        // least started.
        reviewUploadStateViewModel.getUploadState().observe(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only when the matching fragment is on screen: 200 and 201 to
        // NearbyFragment or PlaceSearchFragment, 203 to PlaceSearchFragment.
        switch (requestCode) {

            case 200:
            case 201:
                // The fragment is looked up when the result arrives, so a result that comes after
                // the user has switched screens is not forwarded.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (fragment instanceof NearbyFragment || fragment instanceof PlaceSearchFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case PlaceSearchFragment.REQUEST_CODE_LOCATION_SERVICE_PERM:
                Fragment searchFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (searchFragment instanceof PlaceSearchFragment) {
                    searchFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    private void shareApp() {
        Bundle params = new Bundle();
        params.putString("content_type", "app");
        // The share is logged with content type app before the chooser opens, so it counts even if
        // the user cancels.
        analyticsTracker.get().trackEventWithParams(
                "share", params);

        String shareString = getString(R.string.generic_share_text, getString(R.string.website_url));
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        sendIntent.setType("text/plain");

        // Callback broadcast built by ShareSelectedReceiver.createIntent and sent on either branch
        // below.
        Intent callback = ShareSelectedReceiver.createIntent(this, getString(R.string.generic_share_text));

        Intent chooserIntent;
        // The chooser overload that takes an IntentSender exists only from API 22 (LOLLIPOP_MR1);
        // below that the callback is broadcast at once, before any target is picked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            chooserIntent = Intent.createChooser(sendIntent, getString(R.string.drawer_item_title_share_this_app));
            sendBroadcast(callback);
        } else {
            // The system fires this broadcast once a target is picked; FLAG_CANCEL_CURRENT
            // replaces any earlier pending intent with request code 0.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, callback, PendingIntent.FLAG_CANCEL_CURRENT);
            IntentSender intentSender = pendingIntent.getIntentSender();
            chooserIntent = Intent.createChooser(sendIntent, getString(R.string.drawer_item_title_share_this_app), intentSender);
        }

        startActivity(chooserIntent);
    }

    private void replaceFragment(Fragment fragment, int fragmentId) {
        // The entry records the outgoing screen: setBreadCrumbShortTitle stores the old
        // currentFragmentId and addToBackStack names the entry with the old currentTitle, both
        // read by onBackPressed. Going from news feed to nearby, the entry holds news_feed and the
        // news feed title.
        getSupportFragmentManager().beginTransaction().setBreadCrumbShortTitle(currentFragmentId).addToBackStack(currentTitle).replace(R.id.content_frame, fragment).commit();
        // Updated only after the transaction is built, so the entry above holds the previous id;
        // callers set currentTitle afterwards for the same reason.
        currentFragmentId = fragmentId;
    }

    // Holds the views of the navigation drawer header
    class DrawerHeaderHolder {

        /**
         * Filled by ButterKnife.bind in updateDrawerHeader from the navigation header view.
         */
        @BindView(R.id.drawer_header_background)
        ImageView drawerHeader;

        @BindView(R.id.drawer_header_user_pic)
        ImageView userPicture;

        @BindView(R.id.drawer_header_username)
        TextView usernameView;

        /**
         * The generated binding wires both the username and the picture views to this method.
         */
        @OnClick
        public void onUserClick() {
            // Opens the current user's profile; both clickable views are visible only when a user
            // is signed in.
            ProfileActivity.Starter.launch(MainActivity.this, accountController.get().getCurrentUser());
        }
    }

    private void updateDrawerHeader() {
        DrawerHeaderHolder header = new DrawerHeaderHolder();
        // Header index 0 is the navigation view's header; binding fills the holder's views and
        // click handlers from it.
        ButterKnife.bind(header, navigationView.getHeaderView(0));

        User user = accountController.get().getCurrentUser();

        // Without a signed-in user the name and picture are hidden, leaving only the background.
        if (user != null) {
            header.usernameView.setVisibility(View.VISIBLE);
            header.userPicture.setVisibility(View.VISIBLE);

            header.usernameView.setText(user.getName());

            // Loads the user's image through loadUserImage with the light gray color passed in,
            // resized to the drawer icon dimension on both sides.
            PicassoExtensionsKt.loadUserImage(Picasso.with(MainActivity.this), user, android.support.v4.content.ContextCompat.getColor(MainActivity.this, R.color.goHereLightGray))
                    .resizeDimen(R.dimen.drawer_profile_icon_size, R.dimen.drawer_profile_icon_size)
                    .into(header.userPicture);
        } else {
            header.usernameView.setVisibility(View.GONE);
            header.userPicture.setVisibility(View.GONE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must see configuration changes to redraw its drawer icon.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and does nothing else.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            // first handle backpressed for fragment.
            android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(R.id.content_frame);
            if (fragment instanceof BaseFragment) {
                // A BaseFragment that returns true from shouldInterceptBack consumes back, so
                // nothing is popped and the title stays.
                boolean handled = ((BaseFragment) fragment).shouldInterceptBack();
                if (handled) {
                    return;
                }
            }
            int count = fm.getBackStackEntryCount();
            // With no entries the first fragment is on show, so back sends the task to the
            // background instead of finishing the activity.
            if (count == 0) {
                moveTaskToBack(true);
            } else {
                fm.popBackStack();
                // count was read before fm.popBackStack(), so count - 1 is the entry that was on top: with 3
                // entries, index 2.
                android.support.v4.app.FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(count - 1);
                // The entry's name is the title replaceFragment saved for the screen now returned
                // to.
                setTitle(currentTitle = entry.getName());
                // Reads back the drawer id that replaceFragment stored through
                // setBreadCrumbShortTitle.
                currentFragmentId = entry.getBreadCrumbShortTitleRes();

                // Update the checked drawer item
                navigationView.setCheckedItem(currentFragmentId);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only currentFragmentId is saved; onRestoreInstanceState reads it back under the same
        // key.
        outState.putInt("EXTRA_CURRENT_FRAGMENT_ID", currentFragmentId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The news_feed default applies only when the key is absent.
        currentFragmentId = savedInstanceState.getInt("EXTRA_CURRENT_FRAGMENT_ID", R.id.news_feed);
    }

    @Override
    public void onChanged(Resource<Review> resource) {
        // LOADING shows the indicator and SUCCESS hides it; ERROR only toasts the throwable's
        // message and leaves the indicator as it was.
        switch (resource.status) {
            case LOADING:
                mActivityIndicator.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                Toast.makeText(this, resource.throwable.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case SUCCESS:
                mActivityIndicator.setVisibility(View.GONE);
                break;
        }
    }

    @BindView(R.id.main_activity_indicator)
    ProgressBar mActivityIndicator;

    private ReviewUploadStateViewModel reviewUploadStateViewModel;
}
