package nl.selsaren.gohere.controllers;

import com.facebook.login.j;
import com.raizlabs.android.dbflow.sql.language.g;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import nl.selsaren.gohere.model.AccessToken;
import nl.selsaren.gohere.model.ApiResponse;
import nl.selsaren.gohere.model.Favourite;
import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.model.User;

/**
 * Responsibility: user state flow and storage
 */
public class UserController extends BaseController {

    User currentUser;
    /**
     * Starts as false, so observers see the logged-out state until login emits true.
     */
    private rx.subjects.a_2<Boolean> loggedInSubject = rx.subjects.a_2.d(false);
    private final com.facebook.e facebookCallbackManager = com.facebook.e.a_2.a();

    UserController() {
        super();
    }

    /**
     * Return this if you want to get event of onSuccess/onError from Facebook SDK
     */
    public com.facebook.e getCallbackManager() {
        return facebookCallbackManager;
    }

    public rx.c_2<User> login(com.facebook.a_2 token) {

        AccessToken accessToken = new AccessToken(token.b());
        // AtomicBoolean lets the flag be set inside one lambda and read in a later step.
        final AtomicBoolean isNewUser = new AtomicBoolean(false);

        return api.checkPrivacyConsent(accessToken)
                .b(rx.e.a_2.b())
                .a(ApiResponse.extractValue())
                .c(existingUser -> {
                    // True when the consent check returned a user. It is stored on the user
                    // through setAddedConsentFlag.
                    isNewUser.set(existingUser != null);

                    return api.loginOrCreateUser(accessToken);
                })
                .a(ApiResponse.extractValue())
                .b(user -> {
                    storage.setAnonymous(false);
                    user.setAddedConsentFlag(isNewUser.get());
                    currentUser = user;

                    // Cache logged in user
                    saveUser(user);

                    loggedInSubject.a_(true);
                })
                .a(rx.a.b.a_2.a());
    }

    /**
     * Observe the logged in state
     */
    public rx.c_2<Boolean> observeLoggedIn() {
        return loggedInSubject.f();
    }

    public rx.c_2<List<User>> getFriends(int pageToken) {
        // Reads the field directly, so currentUser must already be set by login or getCurrentUser.
        // Otherwise this throws.
        return api.getFriends(currentUser.getUuid(), pageToken, true)
                .b(rx.e.a_2.b())
                .a(preferences.retryOnAuthError())
                .a(ApiResponse.extractValue())
                .a(rx.a.b.a_2.a());
    }


    public User getCurrentUser() {
        if (currentUser == null) {
            // Loaded lazily from the database. It stays null when no user is stored.
            currentUser = com.raizlabs.android.dbflow.sql.language.p.a().a(User.class).e();
        }
        return currentUser;
    }

    public rx.a_2 logout(boolean logoutRemote) {
        rx.a_2 logoutCompletable = api.logout()
                .b(rx.e.a_2.b())
                .a(ApiResponse.extractValue())
                .d();

        if (logoutRemote) {
            logoutCompletable = logoutCompletable.b();
        }

        // Local cleanup runs after the logout call. loggedInSubject emits false last, after the
        // tables and currentUser are cleared.
        return logoutCompletable
                .a(rx.a_2.a(() -> {
                    clearTables();

                    if (currentUser != null) {
                        storage.setAnonymous(true);
                    }

                    currentUser = null;
                    j.a().b();
                    loggedInSubject.a_(false);
                }))
                .a(rx.a.b.a_2.a());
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

        user.save();
        currentUser = user;
    }

    public rx.a_2 updatePrivacyConsent(boolean accepted) {
        if (currentUser != null) {
            currentUser.setAddedConsentFlag(accepted);

            // Clearing also drops cached favourites and places before the user is saved again.
            clearTables();

            currentUser.save();
        }

        AccessToken token = new AccessToken(com.facebook.a_2.a().b());
        // Register the consent with the server
        return api.addPrivacyConsent(token)
                .b(rx.e.a_2.b())
                .a(rx.a.b.a_2.a());
    }

    /**
     * Find out if user Log In state
     */
    public boolean isLoggedIn() { return getCurrentUser() != null && com.facebook.a_2.a() != null; }
}
