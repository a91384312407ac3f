// Stand-in for the Facebook SDK's com.facebook.login.LoginManager: signs the one local account in and out.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * There is no Facebook login screen here: a login request grants the asked permissions to the one
 * local account at once, and the result reaches the registered callbacks through their
 * CallbackManager, as an activity result would.
 */
public class LoginManager {

    private static final String TAG = "LoginManager";
    private static LoginManager instance;

    private final Context app;
    private final List<WeakReference<CallbackManagerImpl>> callbackManagers = new ArrayList<>();
    private LoginResult pendingResult;

    private LoginManager(Context app) {
        this.app = app;
    }

    public static synchronized LoginManager getInstance() {
        Context app = FacebookSdk.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new LoginManager(app);
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        CallbackManagerImpl manager = (CallbackManagerImpl) callbackManager;
        manager.registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return onLoginResult(resultCode, callback);
            }
        });
        synchronized (callbackManagers) {
            for (WeakReference<CallbackManagerImpl> ref : callbackManagers) {
                if (ref.get() == manager) {
                    return;
                }
            }
            callbackManagers.add(new WeakReference<>(manager));
        }
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        ((CallbackManagerImpl) callbackManager).unregisterCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    /** Publish permissions are granted on request, added to those the token already holds. */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        // The activity is ignored and no login screen opens, whereas the SDK starts its login
        // activity here and throws on read permissions.
        logIn(permissions);
    }

    /**
     * Signs in with the given permissions (plus those of a still valid current token); the result
     * follows on the main thread.
     */
    public void logIn(Collection<String> permissions) {
        Set<String> granted = new HashSet<>();
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null && !current.isExpired()) {
            granted.addAll(current.getPermissions());
        }
        if (permissions != null) {
            granted.addAll(permissions);
        }
        Date now = new Date();
        final AccessToken token = new AccessToken(AccessToken.LOCAL_TOKEN, granted,
                new Date(now.getTime() + AccessToken.LIFETIME_MILLIS), now);
        Log.i(TAG, "local login, permissions " + granted);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(new LoginResult(token));
            }
        });
    }

    /** Clears the current token. */
    public void logOut() {
        // Only the token is cleared, whereas the SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    private void deliver(LoginResult result) {
        pendingResult = result;
        AccessToken.setCurrentAccessToken(result.getAccessToken());
        List<CallbackManagerImpl> managers = new ArrayList<>();
        synchronized (callbackManagers) {
            Iterator<WeakReference<CallbackManagerImpl>> it = callbackManagers.iterator();
            while (it.hasNext()) {
                CallbackManagerImpl manager = it.next().get();
                if (manager == null) {
                    it.remove();
                } else {
                    managers.add(manager);
                }
            }
        }
        for (CallbackManagerImpl manager : managers) {
            manager.onActivityResult(CallbackManagerImpl.LOGIN_REQUEST_CODE, Activity.RESULT_OK, null);
        }
        pendingResult = null;
    }

    private boolean onLoginResult(int resultCode, FacebookCallback<LoginResult> callback) {
        if (callback == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_OK && pendingResult != null) {
            callback.onSuccess(pendingResult);
        } else {
            callback.onCancel();
        }
        return true;
    }
}
