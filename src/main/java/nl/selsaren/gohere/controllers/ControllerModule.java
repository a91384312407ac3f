/*
 * Dagger module that builds the app's controllers and the location provider, each scoped
 * @Singleton so a component hands out one shared instance per type. Every method takes no input
 * except the one for FacebookRetryController, which receives a Lazy UserController and a Context
 * from the graph.
 */
package nl.selsaren.gohere.controllers;

import android.content.Context;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;

@Module
public class ControllerModule {

	@Provides
	@Singleton
	FavouritesController provideFavouritesController() {
		return new FavouritesController();
	}

	@Provides @Singleton LocationProvider provideLocationProvider() {
		return new LocationProvider();
	}

	@Provides @Singleton CategoryController provideCategoryController() {
		return new CategoryController();
	}

	@Provides @Singleton PlaceController providePlaceController() {
		return new PlaceController();
	}

	@Provides @Singleton ApiSupportController provideApiSupportController() {
		return new ApiSupportController();
	}

	@Provides @Singleton UserController provideUserController() {
		return new UserController();
	}

	/**
	 * The Lazy defers building UserController until the retry controller first calls get() on it.
	 */
	@Provides @Singleton FacebookRetryController provideFacebookRetryController(Lazy<UserController> userControllerLazy, Context context) {
		return new FacebookRetryController(userControllerLazy, context);
	}

	@Provides @Singleton ReviewController provideReviewController() {
		return new ReviewController();
	}
}
