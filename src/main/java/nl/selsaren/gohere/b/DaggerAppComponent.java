/*
 * Implements AppComponent by turning module methods into providers and per-type member injectors,
 * then forwarding each inject call to the matching injector. Builder collects the modules:
 * AppModule must be supplied, while ControllerModule, NetworkModule, AnalyticsFactory and
 * PushApiModule get default instances when unset. The constructor runs initialize once, which
 * assigns every provider and injector field in dependency order; after that the fields are only
 * read. Providers wrapped in DoubleCheck hold one instance per component, so targets injected by
 * the same component share its ReviewController, Tracker, GoHereAPI and other cached objects.
 */
package nl.selsaren.gohere.b;

import android.content.Context;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

import nl.selsaren.gohere.analytics.AnalyticsFactory;
import nl.selsaren.gohere.analytics.DatabaseFactory;
import nl.selsaren.gohere.analytics.Tracker;
import nl.selsaren.gohere.controllers.ApiSupportController;
import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.AppMembersInjector;
import nl.selsaren.gohere.controllers.BaseController;
import nl.selsaren.gohere.controllers.BaseControllerMembersInjector;
import nl.selsaren.gohere.controllers.CategoryController;
import nl.selsaren.gohere.controllers.ControllerModule;
import nl.selsaren.gohere.controllers.ControllerModule_ProvideApiSupportControllerFactory;
import nl.selsaren.gohere.controllers.ControllerModule_ProvidePlaceControllerFactory;
import nl.selsaren.gohere.controllers.ControllerModule_ProvideReviewControllerFactory;
import nl.selsaren.gohere.controllers.ControllerModule_ProvideUserControllerFactory;
import nl.selsaren.gohere.controllers.ControllerModule_ProvideCategoryControllerFactory;
import nl.selsaren.gohere.controllers.ControllerModule_ProvideFavouritesControllerFactory;
import nl.selsaren.gohere.controllers.ControllerModule_ProvideFacebookRetryControllerFactory;
import nl.selsaren.gohere.controllers.ControllerModule_ProvideLocationProviderFactory;
import nl.selsaren.gohere.controllers.FacebookRetryController;
import nl.selsaren.gohere.controllers.FavouritesController;
import nl.selsaren.gohere.controllers.FavouritesController_MembersInjector;
import nl.selsaren.gohere.controllers.LocationProvider;
import nl.selsaren.gohere.controllers.PlaceController;
import nl.selsaren.gohere.controllers.ReviewController;
import nl.selsaren.gohere.controllers.UserController;
import nl.selsaren.gohere.network.GoHereAPI;
import nl.selsaren.gohere.network.GoHereApiFactory;
import nl.selsaren.gohere.network.GsonProviderFactory;
import nl.selsaren.gohere.network.NetworkModule;
import nl.selsaren.gohere.network.OkHttpClientFactory;
import nl.selsaren.gohere.network.PushApi;
import nl.selsaren.gohere.network.PushApiFactory;
import nl.selsaren.gohere.network.PushApiModule;
import nl.selsaren.gohere.receivers.InviteFriendsSelectedReceiver;
import nl.selsaren.gohere.receivers.InviteFriendsSelectedReceiverInjector;
import nl.selsaren.gohere.receivers.NetworkStateReceiver;
import nl.selsaren.gohere.receivers.NetworkStateReceiverInjector;
import nl.selsaren.gohere.receivers.ShareSelectedReceiver;
import nl.selsaren.gohere.receivers.ShareSelectedReceiverInjector;
import nl.selsaren.gohere.services.InstanceIDService;
import nl.selsaren.gohere.services.InstanceIDServiceInjector;
import nl.selsaren.gohere.storage.AppPreferences;
import nl.selsaren.gohere.ui.LoginViewModel;
import nl.selsaren.gohere.ui.LoginViewModelInjector;
import nl.selsaren.gohere.ui.common.BaseActivity;
import nl.selsaren.gohere.ui.common.BaseFragment;
import nl.selsaren.gohere.ui.common.CategoriesModule;
import nl.selsaren.gohere.ui.common.CategoriesViewModel;
import nl.selsaren.gohere.ui.common.CommonItemFactory;
import nl.selsaren.gohere.ui.common.CommonViewModelFactory;
import nl.selsaren.gohere.ui.deeplink.DeepLinkViewModel;
import nl.selsaren.gohere.ui.deeplink.DeepLinkViewModelFactory;
import nl.selsaren.gohere.ui.favourites.FavouritesViewModel;
import nl.selsaren.gohere.ui.favourites.FavouritesViewModelFactory;
import nl.selsaren.gohere.ui.friends.UserListViewModel;
import nl.selsaren.gohere.ui.friends.UserListViewModelMembersInjector;
import nl.selsaren.gohere.ui.homefeed.NewsFeedViewModel;
import nl.selsaren.gohere.ui.homefeed.NewsFeedViewModel_MembersInjector;
import nl.selsaren.gohere.ui.nearby.NearbyViewModel;
import nl.selsaren.gohere.ui.nearby.NearbyViewModel_MembersInjector;
import nl.selsaren.gohere.ui.places.PlaceDetailViewModel;
import nl.selsaren.gohere.ui.places.PlaceDetailViewModel_MembersInjector;
import nl.selsaren.gohere.ui.places.PlaceSearchViewModel;
import nl.selsaren.gohere.ui.places.PlaceSearchViewModelFactory;
import nl.selsaren.gohere.ui.profile.ProfileViewModel;
import nl.selsaren.gohere.ui.profile.ProfileViewModel_MembersInjector;
import nl.selsaren.gohere.ui.reviews.ReviewUploadStateMembersInjector;
import nl.selsaren.gohere.ui.reviews.ReviewUploadStateViewModel;
import nl.selsaren.gohere.ui.reviews.ReviewWriteViewModel;
import nl.selsaren.gohere.ui.reviews.ReviewWriteViewModelMembersInjector;
import nl.selsaren.gohere.ui.search.SearchViewModel;
import nl.selsaren.gohere.ui.search.SearchViewModelFactory;
import nl.selsaren.gohere.ui.settings.SettingsViewModel;
import nl.selsaren.gohere.ui.settings.SettingsViewModelFactory;
import nl.selsaren.gohere.ui.splash.SplashViewModel;
import nl.selsaren.gohere.ui.splash.SplashViewModelFactory;
import nl.selsaren.gohere.util.PicassoPlacesRequestHandler;
import nl.selsaren.gohere.util.PicassoPlacesRequestHandlerMembersInjector;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Each MembersInjector field fills the members of one target type; like the Provider fields, all
   * of them are null until initialize assigns them.
   */
  private MembersInjector<ReviewWriteViewModel> reviewWriteViewModelMembersInjector;
  private MembersInjector<SearchViewModel> searchViewModelMembersInjector;
  private MembersInjector<SettingsViewModel> settingsViewModelMembersInjector;
  /**
   * Cached by DoubleCheck and read only by the SplashViewModel injector.
   */
  private Provider<ApiSupportController> apiSupportControllerProvider;
  private MembersInjector<SplashViewModel> splashViewModelMembersInjector;
  private MembersInjector<UserListViewModel> userListViewModelMembersInjector;
  private MembersInjector<LoginViewModel> loginViewModelMembersInjector;
  /**
   * Cached, built from the shared okHttpClientProvider and read only by the InstanceIDService
   * injector.
   */
  private Provider<PushApi> pushApiProvider;
  private MembersInjector<InstanceIDService> instanceIDServiceMembersInjector;
  private MembersInjector<NetworkStateReceiver> networkStateReceiverMembersInjector;
  private MembersInjector<ShareSelectedReceiver> shareSelectedReceiverMembersInjector;
  private MembersInjector<InviteFriendsSelectedReceiver> inviteFriendsSelectedReceiverMembersInjector;
  private MembersInjector<PicassoPlacesRequestHandler> picassoPlacesRequestHandlerMembersInjector;
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;
  private Provider<ReviewController> reviewControllerProvider;
  /**
   * Wraps AppModule.getContext through ContextFactory; the Gson, OkHttpClient,
   * FacebookRetryController and Tracker factories and the BaseController and FavouritesController
   * injectors all take it, so it must be assigned before any of them.
   */
  private Provider<Context> contextProvider;
  private Provider<Gson> gsonProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private MembersInjector<App> appMembersInjector;
  private Provider<GoHereAPI> goHereApiProvider;
  private Provider<UserController> userControllerProvider;
  /**
   * The only provider here without a DoubleCheck wrapper, so the component keeps no cached
   * FacebookRetryController; it feeds just the BaseController and FavouritesController injectors.
   */
  private Provider<FacebookRetryController> facebookRetryControllerProvider;
  private Provider<Tracker> trackerProvider;
  /**
   * Cached AppPreferences shared by the BaseController, FavouritesController, NewsFeed, Splash and
   * Login injectors.
   */
  private Provider<AppPreferences> storageProvider;
  private MembersInjector<BaseController> baseControllerMembersInjector;
  /**
   * Fills an existing FavouritesController, whereas favouritesControllerProvider supplies the
   * object ControllerModule provides to the favourites and place-detail view model injectors.
   */
  private MembersInjector<FavouritesController> favouritesControllerMembersInjector;
  private Provider<CategoryController> categoryControllerProvider;
  private MembersInjector<CategoriesViewModel> categoriesViewModelMembersInjector;
  private MembersInjector<DeepLinkViewModel> deepLinkViewModelMembersInjector;
  private Provider<FavouritesController> favouritesControllerProvider;
  private MembersInjector<FavouritesViewModel> favouritesViewModelMembersInjector;
  private Provider<PlaceController> placeControllerProvider;
  private Provider<LocationProvider> locationProviderProvider;
  private MembersInjector<NearbyViewModel> nearbyViewModelMembersInjector;
  private MembersInjector<NewsFeedViewModel> newsFeedViewModelMembersInjector;
  private MembersInjector<PlaceDetailViewModel> placeDetailViewModelMembersInjector;
  private MembersInjector<ProfileViewModel> profileViewModelMembersInjector;
  private MembersInjector<PlaceSearchViewModel> placeSearchViewModelMembersInjector;
  private MembersInjector<ReviewUploadStateViewModel> reviewUploadStateViewModelMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already set every module
   * reference that initialize reads.
   */
  private DaggerAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call starts a fresh Builder, and each component built from one owns its own cached
   * instances, so two components never share a ReviewController or Tracker.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assignment order is dependency order: each create call receives provider fields by value, so
   * reading a field before its own assignment would pass null into a factory. For example, the
   * Gson provider needs contextProvider, the OkHttpClient provider needs both, and
   * GoHereApiFactory needs Gson and OkHttpClient, so those lines must keep this relative order.
   */
  private void initialize(final Builder builder) {  
    // DoubleCheck makes the first get call the ControllerModule method and later calls return that
    // same ReviewController; the App, DeepLink, NewsFeed, Profile, both review view model,
    // network-state receiver and BaseFragment injectors all share it.
    this.reviewControllerProvider = DoubleCheck.provider(ControllerModule_ProvideReviewControllerFactory.create(builder.controllerModule));
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
    this.gsonProvider = DoubleCheck.provider(GsonProviderFactory.create(builder.networkModule, contextProvider));
    // OkHttpClientFactory and GoHereApiFactory receive the same gsonProvider, so at most one Gson
    // instance is built per component and handed to both.
    this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule, contextProvider, gsonProvider));
    this.appMembersInjector = AppMembersInjector.create(reviewControllerProvider, okHttpClientProvider);
    this.goHereApiProvider = DoubleCheck.provider(GoHereApiFactory.create(builder.networkModule, gsonProvider, okHttpClientProvider));
    this.userControllerProvider = DoubleCheck.provider(ControllerModule_ProvideUserControllerFactory.create(builder.controllerModule));
    // Left unwrapped, so nothing caches its result; it takes userControllerProvider, which must
    // already be assigned on the line above.
    this.facebookRetryControllerProvider = ControllerModule_ProvideFacebookRetryControllerFactory.create(builder.controllerModule, userControllerProvider, contextProvider);
    // The single cached Tracker, read by the BaseController, FavouritesController, Profile,
    // Search, share and invite receiver, BaseActivity and BaseFragment injectors.
    this.trackerProvider = DoubleCheck.provider(DatabaseFactory.create(builder.analyticsModule, contextProvider));
    // AppModule.provideStorage builds a new AppPreferences on each call; DoubleCheck limits that
    // to one call per component.
    this.storageProvider = DoubleCheck.provider(StorageFactory.create(builder.appModule));
    this.baseControllerMembersInjector = BaseControllerMembersInjector.create(goHereApiProvider, contextProvider, facebookRetryControllerProvider, trackerProvider, storageProvider);
    this.favouritesControllerMembersInjector = FavouritesController_MembersInjector.create(goHereApiProvider, contextProvider, facebookRetryControllerProvider, trackerProvider, storageProvider, userControllerProvider);
    this.categoryControllerProvider = DoubleCheck.provider(ControllerModule_ProvideCategoryControllerFactory.create(builder.controllerModule));
    // CategoriesModule.create returns the MembersInjector for CategoriesViewModel, as do
    // DeepLinkViewModelFactory, FavouritesViewModelFactory and the other Factory-named create
    // calls assigned to injector fields below.
    this.categoriesViewModelMembersInjector = CategoriesModule.create(categoryControllerProvider);
    this.deepLinkViewModelMembersInjector = DeepLinkViewModelFactory.create(reviewControllerProvider);
    // Cached separately from the favouritesControllerMembersInjector above; only the Favourites
    // and PlaceDetail view model injectors read it.
    this.favouritesControllerProvider = DoubleCheck.provider(ControllerModule_ProvideFavouritesControllerFactory.create(builder.controllerModule));
    this.favouritesViewModelMembersInjector = FavouritesViewModelFactory.create(favouritesControllerProvider);
    this.placeControllerProvider = DoubleCheck.provider(ControllerModule_ProvidePlaceControllerFactory.create(builder.controllerModule));
    // Cached and shared by the Nearby and PlaceSearch injectors, which both pair it with the
    // cached PlaceController.
    this.locationProviderProvider = DoubleCheck.provider(ControllerModule_ProvideLocationProviderFactory.create(builder.controllerModule));
    this.nearbyViewModelMembersInjector = NearbyViewModel_MembersInjector.create(placeControllerProvider, locationProviderProvider);
    this.newsFeedViewModelMembersInjector = NewsFeedViewModel_MembersInjector.create(reviewControllerProvider, storageProvider);
    this.placeDetailViewModelMembersInjector = PlaceDetailViewModel_MembersInjector.create(placeControllerProvider, favouritesControllerProvider);
    this.profileViewModelMembersInjector = ProfileViewModel_MembersInjector.create(reviewControllerProvider, userControllerProvider, trackerProvider);
    this.placeSearchViewModelMembersInjector = PlaceSearchViewModelFactory.create(placeControllerProvider, locationProviderProvider);
    this.reviewUploadStateViewModelMembersInjector = ReviewUploadStateMembersInjector.create(reviewControllerProvider);
    this.reviewWriteViewModelMembersInjector = ReviewWriteViewModelMembersInjector.create(reviewControllerProvider, userControllerProvider);
    this.searchViewModelMembersInjector = SearchViewModelFactory.create(placeControllerProvider, trackerProvider);
    this.settingsViewModelMembersInjector = SettingsViewModelFactory.create(userControllerProvider);
    // Only the Splash injector on the next line uses it, so this line must stay above that one.
    this.apiSupportControllerProvider = DoubleCheck.provider(ControllerModule_ProvideApiSupportControllerFactory.create(builder.controllerModule));
    this.splashViewModelMembersInjector = SplashViewModelFactory.create(apiSupportControllerProvider, userControllerProvider, storageProvider);
    this.userListViewModelMembersInjector = UserListViewModelMembersInjector.create(userControllerProvider);
    this.loginViewModelMembersInjector = LoginViewModelInjector.create(userControllerProvider, storageProvider);
    // PushApiFactory, the App injector, GoHereApiFactory and the Picasso handler injector are all
    // handed the same okHttpClientProvider, so they share one cached client.
    this.pushApiProvider = DoubleCheck.provider(PushApiFactory.create(builder.pushModule, okHttpClientProvider));
    this.instanceIDServiceMembersInjector = InstanceIDServiceInjector.create(pushApiProvider);
    this.networkStateReceiverMembersInjector = NetworkStateReceiverInjector.create(reviewControllerProvider);
    this.shareSelectedReceiverMembersInjector = ShareSelectedReceiverInjector.create(trackerProvider);
    this.inviteFriendsSelectedReceiverMembersInjector = InviteFriendsSelectedReceiverInjector.create(trackerProvider);
    this.picassoPlacesRequestHandlerMembersInjector = PicassoPlacesRequestHandlerMembersInjector.create(goHereApiProvider, okHttpClientProvider);
    this.baseActivityMembersInjector = CommonViewModelFactory.create(userControllerProvider, trackerProvider);
    this.baseFragmentMembersInjector = CommonItemFactory.create(userControllerProvider, reviewControllerProvider, trackerProvider);
  }

  /**
   * Each inject method only forwards its argument to the injector that initialize prepared for
   * that exact type.
   */
  @Override
  public void injectApp(App app) {
    appMembersInjector.injectMembers(app);
  }

  @Override
  public void injectBaseController(BaseController controller) {
    baseControllerMembersInjector.injectMembers(controller);
  }

  /**
   * Uses its own injector rather than baseControllerMembersInjector, so a FavouritesController
   * must be passed here to receive the UserController as well.
   */
  @Override
  public void injectFavouritesController(FavouritesController controller) {
    favouritesControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void injectCategoriesViewModel(CategoriesViewModel model) {
    categoriesViewModelMembersInjector.injectMembers(model);
  }

  @Override
  public void injectDeepLinkViewModel(DeepLinkViewModel model) {
    deepLinkViewModelMembersInjector.injectMembers(model);
  }

  @Override
  public void injectFavouritesViewModel(FavouritesViewModel model) {
    favouritesViewModelMembersInjector.injectMembers(model);
  }

  @Override
  public void injectNearbyViewModel(NearbyViewModel model) {
    nearbyViewModelMembersInjector.injectMembers(model);
  }

  @Override
  public void injectNewsFeedViewModel(NewsFeedViewModel model) {
    newsFeedViewModelMembersInjector.injectMembers(model);
  }

  @Override
  public void injectPlaceDetailViewModel(PlaceDetailViewModel model) {
    placeDetailViewModelMembersInjector.injectMembers(model);
  }

  @Override
  public void injectProfileViewModel(ProfileViewModel model) {
    profileViewModelMembersInjector.injectMembers(model);
  }

  @Override
  public void injectPlaceSearchViewModel(PlaceSearchViewModel model) {
    placeSearchViewModelMembersInjector.injectMembers(model);
  }

  @Override
  public void injectReviewUploadStateViewModel(ReviewUploadStateViewModel model) {
    reviewUploadStateViewModelMembersInjector.injectMembers(model);
  }

  @Override
  public void injectReviewWriteViewModel(ReviewWriteViewModel model) {
    reviewWriteViewModelMembersInjector.injectMembers(model);
  }

  @Override
  public void injectSearchViewModel(SearchViewModel model) {
    searchViewModelMembersInjector.injectMembers(model);
  }

  @Override
  public void injectSettingsViewModel(SettingsViewModel model) {
    settingsViewModelMembersInjector.injectMembers(model);
  }

  @Override
  public void injectSplashViewModel(SplashViewModel model) {
    splashViewModelMembersInjector.injectMembers(model);
  }

  @Override
  public void injectUserListViewModel(UserListViewModel model) {
    userListViewModelMembersInjector.injectMembers(model);
  }

  @Override
  public void injectLoginViewModel(LoginViewModel model) {
    loginViewModelMembersInjector.injectMembers(model);
  }

  @Override
  public void injectInstanceIDService(InstanceIDService service) {
    instanceIDServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void injectNetworkStateReceiver(NetworkStateReceiver receiver) {
    networkStateReceiverMembersInjector.injectMembers(receiver);
  }

  @Override
  public void injectShareSelectedReceiver(ShareSelectedReceiver receiver) {
    shareSelectedReceiverMembersInjector.injectMembers(receiver);
  }

  @Override
  public void injectInviteFriendsReceiver(InviteFriendsSelectedReceiver receiver) {
    inviteFriendsSelectedReceiverMembersInjector.injectMembers(receiver);
  }

  @Override
  public void injectPicassoPlacesRequestHandler(PicassoPlacesRequestHandler handler) {
    picassoPlacesRequestHandlerMembersInjector.injectMembers(handler);
  }

  @Override
  public void injectBaseActivity(BaseActivity activity) {
    baseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void injectBaseFragment(BaseFragment fragment) {
    baseFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects modules before the component exists; its fields stay null until set, and build
   * supplies defaults for all of them except appModule.
   */
  public static final class Builder {
    private ControllerModule controllerModule;
    private AppModule appModule;
    private NetworkModule networkModule;
    /**
     * Typed AnalyticsFactory; it is the module behind the Tracker provider.
     */
    private AnalyticsFactory analyticsModule;
    private PushApiModule pushModule;

    private Builder() {  
    }

    /**
     * Checks and defaults the modules, then constructs the component, which reads these fields
     * once in initialize, so later changes to the builder do not reach an already built component.
     * For example, builder().appModule(new AppModule(ctx)).build() yields a component with a new
     * ControllerModule, NetworkModule, AnalyticsFactory and PushApiModule, while builder().build()
     * throws.
     */
    public AppComponent build() {  
      // Defaults come from each module's no-argument constructor.
      if (controllerModule == null) {
        this.controllerModule = new ControllerModule();
      }
      // AppModule has no default because its only constructor needs a Context; leaving it out
      // fails here with IllegalStateException, naming AppModule's canonical class name, before any
      // provider exists.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsFactory();
      }
      if (pushModule == null) {
        this.pushModule = new PushApiModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Each setter rejects null with a NullPointerException from Preconditions.checkNotNull and
     * returns the builder for chaining; a second call replaces the module set earlier.
     */
    public Builder controllerModule(ControllerModule controllerModule) {  
      this.controllerModule = Preconditions.checkNotNull(controllerModule);
      return this;
    }

    /**
     * Required: build throws if this setter was never called.
     */
    public Builder appModule(AppModule appModule) {  
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {  
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder pushModule(PushApiModule pushModule) {  
      this.pushModule = Preconditions.checkNotNull(pushModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsFactory analyticsModule) {  
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }
  }
}
