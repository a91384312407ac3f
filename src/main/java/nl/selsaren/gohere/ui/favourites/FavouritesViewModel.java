/*
 * Holds the favourite places for a screen as one LiveData of Resource values. getFavourites
 * creates it once, then starts two streams: stored favourites from the controller and a page load.
 * Stored emissions are posted as loading while a load runs and as success otherwise, and page
 * loads replace or extend the list. refresh, loadNextPage and onCleared manage the two
 * subscriptions.
 */
package nl.selsaren.gohere.ui.favourites;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.FavouritesController;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.resource.Resource;
import nl.selsaren.gohere.util.CollectionUtils;

import rx.Observer;
import rx.Subscription;

public class FavouritesViewModel extends ViewModel {
    FavouritesController favouritesController;

    /**
     * Null until the first getFavourites call, which refresh and loadNextPage therefore require.
     */
    private MutableLiveData<Resource<List<Place>>> favouritesLiveData;

    /**
     * Start already unsubscribed so the isUnsubscribed checks let the first load through; RxJava
     * also marks a subscription unsubscribed once its stream terminates.
     */
    private Subscription loadSubscription = rx.subscriptions.Subscriptions.unsubscribed();
    private Subscription refreshSubscription = rx.subscriptions.Subscriptions.unsubscribed();

    public FavouritesViewModel() {
        inject(App.getInstance().getAppComponent());
    }

    public void inject(AppComponent appComponent) {
        appComponent.injectFavouritesViewModel(this);
    }

    LiveData<Resource<List<Place>>> getFavourites() {
        if (favouritesLiveData == null) {
            favouritesLiveData = new MutableLiveData<>();
            favouritesLiveData.setValue(Resource.loading(null));
            subscribeFavourites();
            loadPage(0);
        }
        return favouritesLiveData;
    }

    void refresh() {
        // Cancelling first lets loadPage start a new page-0 load even while one is in flight.
        refreshSubscription.unsubscribe();
        loadPage(0);
    }

    private void subscribeFavourites() {
        if (loadSubscription.isUnsubscribed()) {
            loadSubscription = favouritesController.getStoredFavourites()
                    .subscribe(favourites -> {
                        if (!refreshSubscription.isUnsubscribed()) {
                            // While a page load is still subscribed, stored values are posted as
                            // loading rather than success.
                            postResource(Resource.loading(favourites));
                        } else {
                            postResource(Resource.success(favourites));
                        }
                    });
        }
    }

    private void loadPage(final int page) {
        // A call while another load is subscribed does nothing.
        if (refreshSubscription.isUnsubscribed()) {
            refreshSubscription = favouritesController.refreshFavourites(page)
                    .map(favourites -> {
                        // Read when results arrive: page 0 replaces the list, any higher page
                        // appends to what is held then.
                        List<Place> currentFavourites = favouritesLiveData.getValue().data;
                        final List<Place> mergedFavourites = new ArrayList<>(CollectionUtils.size(currentFavourites) + favourites.size());
                        if (page > 0 && currentFavourites != null) {
                            mergedFavourites.addAll(currentFavourites);
                        }
                        mergedFavourites.addAll(favourites);
                        return Resource.success(mergedFavourites);
                    })
                    .startWith(Resource.loading(favouritesLiveData.getValue().data))
                    .onErrorReturn(new rx.functions.Func1<Throwable, Resource<List<Place>>>() {
                        @Override
                        public Resource<List<Place>> call(Throwable error) {
                            return Resource.error(error, favouritesLiveData.getValue().data);
                        }
                    })
                    .subscribe(new Observer<Resource<List<Place>>>() {
                        @Override
                        public void onNext(Resource<List<Place>> listResource) {
                            postResource(listResource);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    void loadNextPage() {
        // The page argument is the count of places held: with 20 items, loadPage(20) appends the
        // results; with none, loadPage(0) replaces.
        loadPage(CollectionUtils.size(favouritesLiveData.getValue().data));
    }

    private void postResource(Resource<List<Place>> resource) {
        // LiveData.setValue must run on the main thread, so the controller streams must deliver
        // there.
        favouritesLiveData.setValue(resource);
    }

    @Override
    protected void onCleared() {
        refreshSubscription.unsubscribe();
        loadSubscription.unsubscribe();
        super.onCleared();
    }
}
