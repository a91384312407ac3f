/*
 * Declares the injection entry points: each method takes an object that already exists and fills
 * its injectable members, and DaggerAppComponent, obtained through its Builder, is the
 * implementation. Callers create or obtain the object first and then call the matching method. The
 * method returns nothing, so the target's injected members stay unset until that call has run.
 */
package nl.selsaren.gohere.b;

import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.BaseController;
import nl.selsaren.gohere.controllers.FavouritesController;
import nl.selsaren.gohere.util.PicassoPlacesRequestHandler;
import nl.selsaren.gohere.receivers.InviteFriendsSelectedReceiver;
import nl.selsaren.gohere.receivers.NetworkStateReceiver;
import nl.selsaren.gohere.receivers.ShareSelectedReceiver;
import nl.selsaren.gohere.services.InstanceIDService;
import nl.selsaren.gohere.ui.LoginViewModel;
import nl.selsaren.gohere.ui.common.BaseActivity;
import nl.selsaren.gohere.ui.common.BaseFragment;
import nl.selsaren.gohere.ui.common.CategoriesViewModel;
import nl.selsaren.gohere.ui.deeplink.DeepLinkViewModel;
import nl.selsaren.gohere.ui.favourites.FavouritesViewModel;
import nl.selsaren.gohere.ui.friends.UserListViewModel;
import nl.selsaren.gohere.ui.homefeed.NewsFeedViewModel;
import nl.selsaren.gohere.ui.nearby.NearbyViewModel;
import nl.selsaren.gohere.ui.places.PlaceDetailViewModel;
import nl.selsaren.gohere.ui.places.PlaceSearchViewModel;
import nl.selsaren.gohere.ui.profile.ProfileViewModel;
import nl.selsaren.gohere.ui.reviews.ReviewUploadStateViewModel;
import nl.selsaren.gohere.ui.reviews.ReviewWriteViewModel;
import nl.selsaren.gohere.ui.search.SearchViewModel;
import nl.selsaren.gohere.ui.settings.SettingsViewModel;
import nl.selsaren.gohere.ui.splash.SplashViewModel;

public interface AppComponent {

    /**
     * Supplies the ReviewController and the OkHttpClient.
     */
    void injectApp(App app);

    /**
     * Supplies GoHereAPI, Context, FacebookRetryController, Tracker and AppPreferences.
     */
    void injectBaseController(BaseController controller);

    /**
     * Receives everything injectBaseController supplies, plus the UserController.
     */
    void injectFavouritesController(FavouritesController controller);

    /**
     * Supplies GoHereAPI and the OkHttpClient.
     */
    void injectPicassoPlacesRequestHandler(PicassoPlacesRequestHandler handler);

    void injectInviteFriendsReceiver(InviteFriendsSelectedReceiver receiver);

    void injectNetworkStateReceiver(NetworkStateReceiver receiver);

    void injectShareSelectedReceiver(ShareSelectedReceiver receiver);

    /**
     * Supplies only the PushApi.
     */
    void injectInstanceIDService(InstanceIDService service);

    /**
     * Supplies UserController and AppPreferences.
     */
    void injectLoginViewModel(LoginViewModel model);

    /**
     * Supplies only the CategoryController.
     */
    void injectCategoriesViewModel(CategoriesViewModel model);

    /**
     * Supplies UserController and Tracker.
     */
    void injectBaseActivity(BaseActivity activity);

    /**
     * Supplies UserController, ReviewController and Tracker.
     */
    void injectBaseFragment(BaseFragment fragment);

    void injectDeepLinkViewModel(DeepLinkViewModel model);

    void injectFavouritesViewModel(FavouritesViewModel model);

    void injectUserListViewModel(UserListViewModel model);

    void injectNewsFeedViewModel(NewsFeedViewModel model);

    /**
     * Supplies PlaceController and LocationProvider.
     */
    void injectNearbyViewModel(NearbyViewModel model);

    /**
     * Supplies PlaceController and the FavouritesController that ControllerModule provides.
     */
    void injectPlaceDetailViewModel(PlaceDetailViewModel model);

    void injectPlaceSearchViewModel(PlaceSearchViewModel model);

    /**
     * Supplies ReviewController, UserController and Tracker.
     */
    void injectProfileViewModel(ProfileViewModel model);

    void injectReviewUploadStateViewModel(ReviewUploadStateViewModel model);

    void injectReviewWriteViewModel(ReviewWriteViewModel model);

    /**
     * Supplies PlaceController and Tracker.
     */
    void injectSearchViewModel(SearchViewModel model);

    void injectSettingsViewModel(SettingsViewModel model);

    /**
     * Supplies ApiSupportController, UserController and AppPreferences.
     */
    void injectSplashViewModel(SplashViewModel model);
}
