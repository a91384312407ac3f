// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId: a local push token, made once per install.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final String PREFS = "com.google.android.gms.appid";
    private static final String KEY_TOKEN = "token";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    /** The push token of this install ("local-push-" and a random id), made on first use. */
    public String getToken() {
        String token = prefs().getString(KEY_TOKEN, null);
        if (token == null) {
            // The token is made here at once and kept in shared preferences, while Firebase's
            // getToken gives null until its server has issued one.
            token = "local-push-" + UUID.randomUUID();
            prefs().edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    boolean hasToken() {
        return prefs().contains(KEY_TOKEN);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
