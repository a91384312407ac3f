/*
 * Firebase instance-ID service that sends each refreshed registration token to the backend through
 * the injected PushApi. onCreate injects pushApi from the app-wide AppComponent before the
 * superclass setup, and onTokenRefresh wraps the new token and two fixed strings in a
 * PushTokenRequest and subscribes to the registration call, logging success or failure.
 */
package nl.selsaren.gohere.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.model.ApiResponse;
import nl.selsaren.gohere.model.PushTokenRequest;
import nl.selsaren.gohere.network.PushApi;

import rx.functions.Action1;

public class InstanceIDService extends FirebaseInstanceIdService {

    PushApi pushApi;

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate() so pushApi is set before any token callback
        // reaches onTokenRefresh.
        inject(App.getInstance().getAppComponent());
        super.onCreate();
    }

    public void inject(AppComponent component) {
        component.injectInstanceIDService(this);
    }

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        Log.i(this.getClass().toString(), "onTokenRefresh");
        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        PushTokenRequest tokenRequest = new PushTokenRequest(refreshedToken, "YOUR_APPLICATION_ID", "YOUR_API_KEY");
        // The call is fire-and-forget: the subscription is not kept, and a failure is only logged,
        // with no retry until the next token refresh.
        pushApi.registerForPush(tokenRequest).subscribe(new Action1<ApiResponse<Void[]>>() {
            @Override
            public void call(ApiResponse<Void[]> voidApiResponse) {
                Log.i(this.getClass().toString(), "Successfully registered for push");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(this.getClass().toString(), "Register push failed");
            }
        });

    }

}
