/*
 * Dagger members injector for SplashViewModel. Each injectMembers call takes one value from each
 * of the three providers and assigns it to the view model's package-visible config controller,
 * user controller and preference storage fields. A null instance is rejected with
 * NullPointerException before any provider is touched. The static create method only calls the
 * constructor.
 */
package nl.selsaren.gohere.ui.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.selsaren.gohere.controllers.ApiSupportController;
import nl.selsaren.gohere.controllers.UserController;
import nl.selsaren.gohere.storage.AppPreferences;

public final class SplashViewModelFactory implements MembersInjector<SplashViewModel> {
    private final Provider<ApiSupportController> configControllerProvider;

    private final Provider<UserController> dataControllerProvider;

    private final Provider<AppPreferences> preferenceStorageProvider;

    /**
     * The asserts check the providers only when assertions are enabled at runtime; otherwise a
     * null provider is stored and fails later, when injectMembers calls get() on it.
     */
    public SplashViewModelFactory(
            Provider<ApiSupportController> configControllerProvider, Provider<UserController> dataControllerProvider, Provider<AppPreferences> preferenceStorageProvider) {
        assert configControllerProvider != null;
        this.configControllerProvider = configControllerProvider;
        assert dataControllerProvider != null;
        this.dataControllerProvider = dataControllerProvider;
        assert preferenceStorageProvider != null;
        this.preferenceStorageProvider = preferenceStorageProvider;
    }

    @Override
    public void injectMembers(SplashViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are filled in the order config controller, user controller, preference
        // storage, one get() per provider on each call.
        instance.configController = configControllerProvider.get();
        instance.dataController = dataControllerProvider.get();
        instance.preferenceStorage = preferenceStorageProvider.get();
    }

    public static MembersInjector<SplashViewModel> create(
            Provider<ApiSupportController> configControllerProvider,
            Provider<UserController> dataControllerProvider,
            Provider<AppPreferences> preferenceStorageProvider) {
        return new SplashViewModelFactory(configControllerProvider, dataControllerProvider, preferenceStorageProvider);
    }
}
