/*
 * Broadcast receiver that asks the injected ReviewController to sync pending reviews when a
 * connectivity change arrives and the device is connected. Its constructor pulls the app-wide
 * AppComponent and injects itself, so reviewController is set before the system can call
 * onReceive.
 */
package nl.selsaren.gohere.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.ReviewController;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.extensions.CommonUtilsKt;

public class NetworkStateReceiver extends BroadcastReceiver {

    ReviewController reviewController;

    public NetworkStateReceiver() {
        // Needs App.getInstance() to return an application whose component is ready when the
        // system builds this receiver.
        inject(App.getInstance().getAppComponent());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null)
            return;

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Disconnect broadcasts carry the same action, so this check limits syncs to moments
            // when a network is up.
            if (CommonUtilsKt.isNetworkConnected(context)) {
                reviewController.syncPendingReviews();
            }
        }
    }

    public void inject(AppComponent component) {
        component.injectNetworkStateReceiver(this);
    }

}
