/*
 * Holds the detail state of one place as a LiveData of Resource<Place>, which starts in the
 * loading state carrying the Place given at construction. loadPlace and loadPlaceAndFavourite
 * subscribe to controller streams with this object as the observer, and each emitted Resource
 * replaces the LiveData value through accept. getPlace must have been called before any result
 * arrives, because the observer callbacks and the favourite merge read and write placeResource.
 * Both subscriptions are cancelled in onCleared when the view model is discarded.
 */
package nl.selsaren.gohere.ui.places;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.MutableLiveData;

import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.FavouritesController;
import nl.selsaren.gohere.controllers.PlaceController;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.resource.Resource;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class PlaceDetailViewModel extends ViewModel implements Observer {
    /**
     * The place shown before any load finishes; it only serves as the data of the initial loading
     * Resource.
     */
    private final Place place;
    private MutableLiveData<Resource<Place>> placeResource;
    PlaceController placeController;

    FavouritesController favouritesController;

    /**
     * Starting in the unsubscribed state lets the isUnsubscribed check in loadPlace pass on the
     * first call.
     */
    private Subscription placeSubscription = Subscriptions.unsubscribed();
    private Subscription favouriteSubscription = Subscriptions.unsubscribed();

    @Override
    protected void onCleared() {
        super.onCleared();

        placeSubscription.unsubscribe();
        favouriteSubscription.unsubscribe();
    }

    public void loadPlace(String placeUuid) {
        // Only one details request runs at a time: a call made while the previous request is still
        // active is ignored, even with a different uuid.
        if (placeSubscription.isUnsubscribed())
            placeSubscription = placeController.getPlaceDetails(placeUuid)
                    .map(Resource::success)
                    .subscribe(this);
    }

    public LiveData<Resource<Place>> getPlace() {
        if (placeResource == null) {
            placeResource = new MutableLiveData<Resource<Place>>();
            // The loading state already carries the known place, so the screen can show it while
            // details load.
            placeResource.setValue(Resource.loading(place));
        }
        return placeResource;
    }

    public PlaceDetailViewModel(Place place) {
        inject(App.getInstance().getAppComponent());

        this.place = place;
    }

    public void inject(AppComponent appComponent) {
        appComponent.injectPlaceDetailViewModel(this);
    }

    @Override
    public void onCompleted() { }

    @Override
    public void onError(Throwable e) {
        // The error keeps the data held so far, so the screen still has a place to display next to
        // the error.
        placeResource.setValue(Resource.<Place>error(e, placeResource.getValue().data));
    }

    @Override
    public void onNext(Object object) {
        // Unchecked cast: both streams subscribed with this observer emit Resource<Place>.
        accept((Resource<Place>) object);
    }

    public void accept(Resource<Place> placeResource) {
        this.placeResource.setValue(placeResource);
    }

    void loadPlaceAndFavourite(String googlePlaceId) {
        // The favourite lookup result is merged into the place already held, so the screen keeps
        // its detail data and only gains the favourite and flagged state.
        favouriteSubscription =
                favouritesController.getFavouritePlaceById(googlePlaceId)
                .map(place -> {
                    // keep the shown place, but take over the favourite and flagged status of the loaded one
                    Place vm = placeResource.getValue().data;
                    // When no place is held yet, the loaded place is passed on unchanged, even if
                    // it is null. When the lookup yields null, the held place gets a null
                    // favourite and flagged false.
                    if (vm != null) {
                        vm.setFavorite(place != null ? place.getFavorite() : null);
                        vm.setFlagged(place != null && place.isFlagged());
                        place = vm;
                    }
                    return place;
                })
                .map(Resource::success)
                .subscribe(this);
        // The details load starts after the favourite subscription, and whichever stream emits
        // last decides the value held.
        loadPlace(googlePlaceId);
    }

    /**
     * Passes the constructor place through, since ViewModelProvider needs a factory to build a
     * ViewModel that takes arguments.
     */
    public static class PlaceDetailViewModelFactory implements ViewModelProvider.Factory {
        private final Place place;

        public PlaceDetailViewModelFactory(Place place) {
            this.place = place;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom also accepts a request for ViewModel itself or any other supertype
            // of this class.
            if (modelClass.isAssignableFrom(PlaceDetailViewModel.class)) {
                //noinspection unchecked
                return (T) new PlaceDetailViewModel(place);
            }
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass);
        }
    }

    void onFavouriteToggled(boolean checked) {
        // Sends the place data currently held, which carries the merged favourite status once
        // loadPlaceAndFavourite has returned a result.
        favouritesController.setFavourite(placeResource.getValue().data, checked);
    }

}
