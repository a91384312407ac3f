/*
 * Supplies a SearchViewModel with its dependencies as a Dagger members injector. Each
 * injectMembers call pulls one value from each provider and passes it to the view model's setters,
 * and the static create method only wraps the constructor.
 */
package nl.selsaren.gohere.ui.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.selsaren.gohere.analytics.Tracker;
import nl.selsaren.gohere.controllers.PlaceController;

public final class SearchViewModelFactory implements MembersInjector<SearchViewModel> {
    private final Provider<PlaceController> controllerProvider;

    private final Provider<Tracker> repositoryProvider;

    /**
     * The asserts run only when assertions are enabled at runtime; otherwise a null provider is
     * stored and fails later, when injectMembers calls get() on it.
     */
    public SearchViewModelFactory(Provider<PlaceController> controllerProvider, Provider<Tracker> repositoryProvider) {
        assert controllerProvider != null;
        this.controllerProvider = controllerProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(SearchViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.setPlaceController(controllerProvider.get());
        instance.setAnalyticsTracker(repositoryProvider.get());
    }

    public static MembersInjector<SearchViewModel> create(Provider<PlaceController> controllerProvider, Provider<Tracker> repositoryProvider) {
        return new SearchViewModelFactory(controllerProvider, repositoryProvider);
    }
}
