/*
 * Marks places as favourites in the local database, mirrors each change to the server, and exposes
 * favourite places as RxJava streams. setFavourite updates and saves the place at once, then sends
 * an add or remove request whose failure reverts that local change. pendingRequests keeps one
 * in-flight request per place uuid so a later toggle cancels the earlier one.
 */
package nl.selsaren.gohere.controllers;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.g;

import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import dagger.Lazy;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.model.ApiResponse;
import nl.selsaren.gohere.model.Favourite;
import nl.selsaren.gohere.model.GooglePlaceAdapter;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.PlaceBody;
import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.model.UuidPayload;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;

public class FavouritesController extends BaseController {
	
	@Inject
	Lazy<UserController> userControllerLazy;
	
	/**
	 * Shared between the caller's thread and the io thread, where doOnTerminate removes finished
	 * entries, hence the concurrent map.
	 */
	private final Map<String, Subscription> pendingRequests = new ConcurrentHashMap<>();

	/**
	 * Injects its own fields from the app component during construction, so api, the retry
	 * controller and userControllerLazy are set before any method runs.
	 */
	FavouritesController() {
		injectFrom(App.getInstance().getAppComponent());
	}

	@Override
	public void injectFrom(final AppComponent appComponent) {
		appComponent.injectFavouritesController(this);
	}

	public void setFavourite(final Place place, boolean isFav) {
		final User user = this.userControllerLazy.get().getCurrentUser();
		if(isFav) {
			place.setFlagged(true);
			place.save();

			// Cancelling the earlier request stops its callbacks, including its doOnTerminate
			// removal, so a fast add-then-remove toggle cannot let a stale response rewrite the
			// place.
			final Subscription pendingRequest = pendingRequests.remove(place.getUuid());
			if (pendingRequest != null && !pendingRequest.isUnsubscribed()) pendingRequest.unsubscribe();

			// When a Favourite is already linked, only the local flag changes and no request is
			// sent.
			if(!place.hasFavorite()) {
				final Subscription subscription = this.api.addFavourite(new PlaceBody(user.getUuid(), place.getUuid()))
					.subscribeOn(Schedulers.io())
					.compose(this.facebookRetryController.retryOnAuthError())
					.compose(ApiResponse.extractValue())
					.doOnNext((fav) -> {
						place.setFavorite(fav);
						place.save();
					})
					.doOnError((throwable) -> {
						place.setFlagged(false);
						place.save();
					})
					.doOnTerminate(() -> {
						FavouritesController.this.pendingRequests.remove(place.getUuid());
					})
					.subscribe(new Action1<Favourite>() {
						@Override
						public void call(Favourite favourite) {

						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							throwable.printStackTrace();
						}
					});
				pendingRequests.put(place.getUuid(), subscription);
			}

		} else {
			place.setFlagged(false);
			place.save();

			final Subscription pendingRequest = pendingRequests.remove(place.getUuid());
			if (pendingRequest != null && !pendingRequest.isUnsubscribed()) pendingRequest.unsubscribe();

			if(place.hasFavorite()) {
				// previousFavourite is read after the local row is deleted; the error handler puts
				// this same object back on the place.
				place.getFavorite().delete();

				final Favourite previousFavourite = place.getFavorite();
				place.setFavorite((Favourite) null);
				place.save();

				final Subscription subscription = this.api.removeFavourite(new UuidPayload(previousFavourite.getUuid()))
					.subscribeOn(Schedulers.io())
					.compose(this.facebookRetryController.retryOnAuthError())
					.compose(ApiResponse.extractValue())
					.doOnError((throwable) -> {
						// Restore the local favourite when the server rejects the removal
						place.setFlagged(true);
						place.setFavorite(previousFavourite);
						place.save();
					})
					.doOnNext((removed) -> place.notifyFavouriteRemoved())
					.doOnTerminate(() -> {
						FavouritesController.this.pendingRequests.remove(place.getUuid());
					})
					.subscribe(new Action1<Favourite>() {
						@Override
						public void call(Favourite favourite) {

						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							throwable.printStackTrace();
						}
					});
				pendingRequests.put(place.getUuid(), subscription);
			}

		}
	}

	/**
	 * Fetches one page of the user's favourites. Because observeOn comes last, the network call
	 * and the database writes in doOnNext run on the io thread, and subscribers receive the list
	 * on the main thread.
	 */
	public Observable<List<Place>> refreshFavourites(final int page) {
		String userUuid = this.userControllerLazy.get().getCurrentUser().getUuid();
		return this.api.getFavouritePlaces(userUuid, page)
				.subscribeOn(Schedulers.io())
				.compose(this.facebookRetryController.retryOnAuthError())
				.compose(ApiResponse.extractValue())
				.doOnNext((places) -> {
					// The first page replaces the locally stored places
					if(page == 0) {
						// Runs only for page 0 and before the write below; other pages skip it.
						g.a(new Class[]{Place.class});
					}
					FlowManager.b(Place.class)
						.b(new com.raizlabs.android.dbflow.structure.b.a.e.a_2<>(places, (element, modifier) -> {
							// Each fetched place is flagged before being passed on, so every
							// stored row carries the favourite flag.
							element.setFlagged(true);
							element.a(modifier);
						}).a());
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<List<Place>> getStoredFavourites() {
		return com.raizlabs.android.dbflow.d.a.e.a(com.raizlabs.android.dbflow.sql.language.p.a().a(Place.class))
				.c()
				.map(com.raizlabs.android.dbflow.sql.b.e::d)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<Place> getFavouritePlaceById(String uuid) {
		final com.raizlabs.android.dbflow.d.a.b_2<Place> query = com.raizlabs.android.dbflow.d.a.e.a(com.raizlabs.android.dbflow.sql.language.p.a()
			.a(Place.class)
			.a(new com.raizlabs.android.dbflow.sql.language.o[]{GooglePlaceAdapter.uuid.a(uuid)})
			.a(1));
		// query.b() is evaluated when this method is called, on the caller's thread, and its value
		// is emitted before anything from the mapped query stream.
		return	query
				.c()
				.map(com.raizlabs.android.dbflow.sql.b.e::e)
				.startWith(query.b())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
}
