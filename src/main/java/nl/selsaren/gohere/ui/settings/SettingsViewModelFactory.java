/*
 * Dagger members injector for SettingsViewModel. Each injectMembers call rejects a null instance
 * with NullPointerException, then takes a UserController from the provider and assigns it to the
 * package-visible dataController field; create only wraps the constructor.
 */
package nl.selsaren.gohere.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.selsaren.gohere.controllers.UserController;

public final class SettingsViewModelFactory implements MembersInjector<SettingsViewModel> {
    private final Provider<UserController> controllerProvider;

    public SettingsViewModelFactory(Provider<UserController> controllerProvider) {
        assert controllerProvider != null;
        this.controllerProvider = controllerProvider;
    }

    @Override
    public void injectMembers(SettingsViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.dataController = controllerProvider.get();
    }

    public static MembersInjector<SettingsViewModel> create(Provider<UserController> controllerProvider) {
        return new SettingsViewModelFactory(controllerProvider);
    }
}
