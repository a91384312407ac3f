// Stand-in for the Facebook SDK's com.facebook.AccessToken: the current token of the one local account.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    /** The one token this stand-in signs in with; the local backend accepts it. */
    public static final String LOCAL_TOKEN = "local-facebook-token";

    /** How long a token lasts after login or refresh. */
    public static final long LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private static final String PREFS = "com.facebook.AccessTokenManager.SharedPreferences";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_EXPIRES = "expires";
    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_LAST_REFRESH = "last_refresh";

    private final String token;
    private final Set<String> permissions;
    private final Date expires;
    private final Date lastRefresh;

    /**
     * Takes only four values, whereas the SDK's constructor also needs an application id, a user
     * id and a token source.
     */
    public AccessToken(String token, Collection<String> permissions, Date expires, Date lastRefresh) {
        this.token = token;
        this.permissions = Collections.unmodifiableSet(
                permissions != null ? new HashSet<>(permissions) : new HashSet<String>());
        this.expires = expires;
        this.lastRefresh = lastRefresh;
    }

    /** The token string sent to the backend. */
    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    /**
     * Reads SharedPreferences on every call and builds a new object each time, whereas the SDK
     * keeps the current token in memory.
     */
    public static AccessToken getCurrentAccessToken() {
        SharedPreferences prefs = prefs();
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            return null;
        }
        return new AccessToken(token,
                prefs.getStringSet(KEY_PERMISSIONS, Collections.<String>emptySet()),
                new Date(prefs.getLong(KEY_EXPIRES, 0L)),
                new Date(prefs.getLong(KEY_LAST_REFRESH, 0L)));
    }

    /** Stores the token (null clears it) and tells the started trackers when it changed. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = getCurrentAccessToken();
        SharedPreferences.Editor editor = prefs().edit();
        if (accessToken == null) {
            editor.clear();
        } else {
            editor.putString(KEY_TOKEN, accessToken.token)
                    .putStringSet(KEY_PERMISSIONS, new HashSet<>(accessToken.permissions))
                    .putLong(KEY_EXPIRES, accessToken.expires.getTime())
                    .putLong(KEY_LAST_REFRESH, accessToken.lastRefresh.getTime());
        }
        editor.commit();
        if (!same(old, accessToken)) {
            AccessTokenTracker.notifyChanged(FacebookSdk.getApplicationContext(), old, accessToken);
        }
    }

    /**
     * Renews the current token's expiry, keeping its string and permissions; fails when no one is
     * signed in.
     */
    public static void refreshCurrentAccessTokenAsync(AccessTokenRefreshCallback callback) {
        AccessToken current = getCurrentAccessToken();
        if (current == null) {
            if (callback != null) {
                callback.OnTokenRefreshFailed(new FacebookException("No current access token to refresh"));
            }
            return;
        }
        // The expiry is pushed forward locally with no network call, whereas the SDK asks the
        // Graph API for the refreshed token.
        Date now = new Date();
        AccessToken refreshed = new AccessToken(current.token, current.permissions,
                new Date(now.getTime() + LIFETIME_MILLIS), now);
        setCurrentAccessToken(refreshed);
        if (callback != null) {
            callback.OnTokenRefreshed(refreshed);
        }
    }

    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }

    private static SharedPreferences prefs() {
        return FacebookSdk.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean same(AccessToken a, AccessToken b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.token.equals(b.token) && a.permissions.equals(b.permissions)
                && a.expires.equals(b.expires);
    }

    @Override
    public String toString() {
        return "{AccessToken token:" + token + " permissions:" + permissions + " expires:" + expires + "}";
    }
}
