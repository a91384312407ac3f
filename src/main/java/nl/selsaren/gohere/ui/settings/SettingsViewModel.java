/*
 * Holds the settings screen's logout state as a LiveData of Resource<Boolean> and runs the logout
 * through the injected user controller. getLoginStatus lazily creates the LiveData, logout
 * subscribes to the controller and posts into it, and onCleared ends the stored subscription.
 */
package nl.selsaren.gohere.ui.settings;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.UserController;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.model.resource.Resource;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class SettingsViewModel extends ViewModel {

    /**
     * Package-visible so that SettingsViewModelFactory, in this package, can assign it.
     */
    UserController dataController;

    private MutableLiveData<Resource<Boolean>> loginStatus;
    /**
     * Starting from an already-unsubscribed subscription gives onCleared a non-null target even
     * when logout never ran.
     */
    private Subscription subscription = Subscriptions.unsubscribed();

    public SettingsViewModel() {
        inject(App.getInstance().getAppComponent());
    }

    public void inject(AppComponent component) {
        component.injectSettingsViewModel(this);
    }

    LiveData<Resource<Boolean>> getLoginStatus() {
        if (loginStatus == null) {
            loginStatus = new MutableLiveData<>();
        }
        return loginStatus;
    }

    /**
     * Must follow getLoginStatus(), since its callbacks write to loginStatus without creating it.
     * Loading posts first; success posts true once the logout is done; failure posts the error with false.
     */
    void logout() {
        subscription = dataController.logout(false)
                .toObservable()
                .startWith(Resource.loading(null))
                .subscribe(
                        result -> loginStatus.setValue(Resource.loading(null)),
                        error -> loginStatus.setValue(Resource.error(error, false)),
                        () -> loginStatus.setValue(Resource.success(true))
                );
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        subscription.unsubscribe();
    }
}
