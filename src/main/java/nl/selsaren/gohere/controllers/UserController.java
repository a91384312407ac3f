/*
 * Keeps the signed-in user in memory and in the local database, drives Facebook-token login and
 * logout, and publishes the logged-in state through a BehaviorSubject that starts at false. login
 * checks privacy consent before logging in; saveUser then clears the user, favourite and place
 * tables and saves the new user. logout clears the same tables and emits false. getCurrentUser
 * falls back to a stored User query when nothing is held in memory.
 */
package nl.selsaren.gohere.controllers;

import com.facebook.login.LoginManager;
import com.raizlabs.android.dbflow.sql.language.g;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import nl.selsaren.gohere.model.AccessToken;
import nl.selsaren.gohere.model.ApiResponse;
import nl.selsaren.gohere.model.Favourite;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.User;
import rx.Completable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Responsibility: user state flow and storage
 */
public class UserController extends BaseController {

    User currentUser;
    /**
     * Starts at false, and new subscribers of observeLoggedIn get the latest value immediately.
     */
    private BehaviorSubject<Boolean> loggedInSubject = BehaviorSubject.create(false);
    private final com.facebook.CallbackManager facebookCallbackManager = com.facebook.CallbackManager.Factory.create();

    UserController() {
        super();
    }

    /**
     * Return this if you want to get event of onSuccess/onError from Facebook SDK
     */
    public com.facebook.CallbackManager getCallbackManager() {
        return facebookCallbackManager;
    }

    public Observable<User> login(com.facebook.AccessToken token) {

        AccessToken accessToken = new AccessToken(token.getToken());
        // An AtomicBoolean lets the flatMap lambda pass its result to doOnNext, since captured
        // locals must be effectively final.
        final AtomicBoolean addedConsent = new AtomicBoolean(false);

        return api.checkPrivacyConsent(accessToken)
                .subscribeOn(Schedulers.io())
                .compose(ApiResponse.extractValue())
                .flatMap(existingUser -> {
                    // True when the consent check returned an existing user, false when it
                    // returned null.
                    addedConsent.set(existingUser != null);

                    return api.loginOrCreateUser(accessToken);
                })
                .compose(ApiResponse.extractValue())
                .doOnNext(user -> {
                    // Runs on the io thread because observeOn comes last, so saveUser and the true
                    // emission happen off the main thread.
                    storage.setAnonymous(false);
                    user.setAddedConsentFlag(addedConsent.get());
                    currentUser = user;

                    // Cache logged in user
                    saveUser(user);

                    loggedInSubject.onNext(true);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Observe the logged in state
     */
    public Observable<Boolean> observeLoggedIn() {
        return loggedInSubject.asObservable();
    }

    public Observable<List<User>> getFriends(int pageToken) {
        // Reads the field directly, so login or getCurrentUser must have set currentUser first.
        return api.getFriends(currentUser.getUuid(), pageToken, true)
                .subscribeOn(Schedulers.io())
                .compose(facebookRetryController.retryOnAuthError())
                .compose(ApiResponse.extractValue())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public User getCurrentUser() {
        if (currentUser == null) {
            // A null result leaves the field null, so the query repeats on the next call.
            currentUser = com.raizlabs.android.dbflow.sql.language.p.a().a(User.class).e();
        }
        return currentUser;
    }

    public Completable logout(boolean logoutRemote) {
        Completable logoutCompletable = api.logout()
                .subscribeOn(Schedulers.io())
                .compose(ApiResponse.extractValue())
                .toCompletable();

        if (logoutRemote) {
            // A remote failure is swallowed so that the local clearing below still runs.
            logoutCompletable = logoutCompletable.onErrorComplete();
        } else {
            // Without the remote logout only the local state below is cleared.
            logoutCompletable = Completable.complete();
        }

        return logoutCompletable
                .andThen(Completable.fromAction(() -> {
                    clearTables();

                    if (currentUser != null) {
                        // The anonymous flag is set only when a user was held in memory, so
                        // logging out with nothing loaded leaves it as it was.
                        storage.setAnonymous(true);
                    }

                    currentUser = null;
                    LoginManager.getInstance().logOut();
                    loggedInSubject.onNext(false);
                }))
                .observeOn(AndroidSchedulers.mainThread());
    }

    void clearTables () {
        g.a(User.class, Favourite.class, Place.class);
    }

    void saveUser(User user) {
        analytics.identifyUser(user.getUuid());

        analytics.setUserIntProperty("Friend count", user.getGoHereFriendCount());

        // Name user accounts on staging builds
        if ("radrProduction".toLowerCase().equals("staging")) {
            analytics.setUserName(user.getName());
        }

        // Flush tables if other user in cache
        clearTables();

        // The tables are cleared before this save, so the new row survives and no rows from a
        // previous user remain.
        user.save();
        currentUser = user;
    }

    public Completable updatePrivacyConsent(boolean accepted) {
        // With no current user nothing is stored locally, but the server call is still built.
        if (currentUser != null) {
            currentUser.setAddedConsentFlag(accepted);

            clearTables();

            currentUser.save();
        }

        // Needs a current Facebook access token; if getCurrentAccessToken returns null, this line
        // throws NullPointerException.
        AccessToken token = new AccessToken(com.facebook.AccessToken.getCurrentAccessToken().getToken());
        // Register the consent with the server
        return api.addPrivacyConsent(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Find out if user Log In state
     */
    public boolean isLoggedIn() { return getCurrentUser() != null && com.facebook.AccessToken.getCurrentAccessToken() != null; }
}
