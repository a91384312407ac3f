/*
 * Loads what the splash screen needs, the API support status and the user, and merges them into
 * one Resource<SplashResult> posted to a LiveData. The first getStatus call creates the LiveData,
 * sets it to loading and starts the load. Later calls, such as after a configuration change,
 * return the same LiveData without reloading. A failed support check never fails the result, while
 * a failed user load turns the whole result into an error.
 */
package nl.selsaren.gohere.ui.splash;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.facebook.AccessToken;

import nl.selsaren.gohere.controllers.ApiSupportController;
import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.UserController;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.model.SupportStatus;
import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.model.resource.GHStatus;
import nl.selsaren.gohere.model.resource.Resource;
import nl.selsaren.gohere.storage.AppPreferences;

import retrofit2.HttpException;

import rx.Subscription;
import rx.Observable;
import rx.subscriptions.Subscriptions;

public class SplashViewModel extends ViewModel {

    UserController dataController;
    ApiSupportController configController;
    AppPreferences preferenceStorage;

    private MutableLiveData<Resource<SplashResult>> resourceLiveData;
    private Subscription subscription = Subscriptions.unsubscribed();

    public SplashViewModel() {
        inject(App.getInstance().getAppComponent());
    }

    public void inject(AppComponent component) {
        component.injectSplashViewModel(this);
    }

    LiveData<Resource<SplashResult>> getStatus() {
        if (resourceLiveData == null) {
            resourceLiveData = new MutableLiveData<>();
            resourceLiveData.setValue(Resource.loading(null));
            loadInitialData();
        }
        return resourceLiveData;
    }

    public boolean isIntroSeen() {
        return preferenceStorage.isAnonymous();
    }

    private void loadInitialData() {
        // The initial Subscriptions.unsubscribed() value lets the first load through.
        if (subscription.isUnsubscribed()) {
            // Mapping errors to an error resource with null data keeps the zip going, so a failed
            // check only leaves SplashResult.config null.
            Observable<Resource<SupportStatus>> loadConfig = configController.checkApiSupported()
                    .map(Resource::success)
                    .onErrorReturn((error -> Resource.error(error, null)));
            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            Observable<Resource<User>> loadUser;

            if (accessToken == null) {
                // With no current token, logout(true) runs and an error resource with a null
                // throwable follows; the activity treats it as a non-update error and routes by
                // isIntroSeen().
                loadUser = dataController.logout(true)
                        .andThen(Observable.just(Resource.<User>error(null, null)));
            } else {
                // On login failure, an HttpException logs out and rethrows. Any other error yields
                // getCurrentUser() if the controller still reports being logged in, and otherwise
                // passes on; for example, an IOException with a stored session gives success. The
                // final onErrorReturn turns whatever error remains into an error resource, so
                // loadUser never ends in an error.
                loadUser = dataController
                        .login(accessToken)
                        .map(Resource::success)
                        .onErrorResumeNext(error -> {
                            if (error instanceof HttpException) {
                                return dataController
                                        .logout(true)
                                        .andThen(Observable.error(error));
                            }
                            if (dataController.isLoggedIn()) {
                                return Observable.just(Resource.success(dataController.getCurrentUser()));
                            }
                            return Observable.error(error);
                        })
                        .onErrorReturn((error -> Resource.error(error, null)));
            }

            // zip pairs the first item of each stream. A user error wins over the config;
            // otherwise the config data, possibly null, and the user form the success.
            subscription = Observable.zip(loadConfig, loadUser, (configRes, userRes) -> {
                if (userRes.status == GHStatus.ERROR) {
                    return Resource.<SplashResult>error(userRes.throwable, null);
                }
                return Resource.success(new SplashResult(configRes.data, userRes.data));
            })
                    .startWith(Resource.loading(null))
                    .subscribe(result -> {
                        resourceLiveData.setValue(result);
                    });
        }
    }

    @Override
    protected void onCleared() {
        subscription.unsubscribe();
        super.onCleared();
    }

    /**
     * Pair handed to SplashActivity; config is null when the support check failed.
     */
    static class SplashResult {

        final SupportStatus config;
        final User user;

        SplashResult(SupportStatus config, User user) {
            this.config = config;
            this.user = user;
        }
    }
}
