/*
 * Base class for the app's activities. It injects a lazy user controller and analytics tracker
 * before creation. It keeps an offline snackbar in step with network state through a receiver that
 * is registered only while resumed. Activity results go either to a review-result snackbar or to
 * the user controller's callback manager. The privacy consent and token login subscriptions it
 * starts are kept in fields so onDestroy can end them.
 */
package nl.selsaren.gohere.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import nl.selsaren.gohere.analytics.Tracker;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.extensions.CommonUtilsKt;
import nl.selsaren.gohere.extensions.SnackbarExtensionsKt;
import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.UserController;
import nl.selsaren.gohere.model.resource.GHReviewSubmitResult;

import rx.Subscription;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Lazy handles: each service is resolved on the first get() call, which needs inject to have
     * run in onCreate.
     */
    public dagger.Lazy<UserController> accountController;
    protected dagger.Lazy<Tracker> analyticsTracker;

    /**
     * Null until onContentChanged runs after a layout is set.
     */
    private View contentView = null;
    private Snackbar snackbar = null;

    /**
     * Both start already unsubscribed, so onDestroy can unsubscribe them even if
     * bindDismissOnSuccess or loginWithToken never ran.
     */
    private Subscription privacyConsentSubscription = rx.subscriptions.Subscriptions.unsubscribed();
    private Subscription loginSubscription = rx.subscriptions.Subscriptions.unsubscribed();

    public void inject(AppComponent appComponent) {
        appComponent.injectBaseActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection precedes super.onCreate so the lazy fields are set for any code the superclass
        // triggers.
        inject(App.getInstance().getAppComponent());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        contentView = findViewById(android.R.id.content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle(getTitle()); // Re-applies the current title

        // Paired with the removal in onPause, so the receiver only gets broadcasts while this
        // activity is resumed.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

        if (!CommonUtilsKt.isNetworkConnected(this)) {
            snackbar = SnackbarExtensionsKt.showOfflineSnackbar(contentView);
        }

        // The app_open event is sent only for guest sessions; any other session clears the app's
        // guestMode flag instead.
        if (App.getInstance().isGuestSession()) {
            analyticsTracker.get().trackEvent("app_open");
        } else {
            App.getInstance().guestMode = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtilsKt.unregisterReceiverSafely(this, connectivityReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of a review submission
        if (requestCode == 2811 && resultCode != RESULT_CANCELED) {
            // Reached only for request code 2811 with a result other than RESULT_CANCELED; the
            // result code picks the GHReviewSubmitResult whose message becomes the snackbar text.
            GHReviewSubmitResult reviewSubmitResult = GHReviewSubmitResult.fromResultCode(resultCode);
            SnackbarExtensionsKt.showSnackbar(contentView, getString(reviewSubmitResult.getMessage()));
        } else {
            // Every other result, a cancelled 2811 one included, goes to the user controller's
            // callback manager.
            accountController.get().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes with the exit transition, yet the super result is still
        // returned for it as for any other item.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    public void bindDismissOnSuccess(AlertDialog dialog) {
        // Replaces the previous privacyConsentSubscription, so onDestroy only ends the latest one.
        // Errors are logged and the dialog stays open.
        privacyConsentSubscription = accountController.get()
                .updatePrivacyConsent(true)
                .subscribe(DismissDialogAction.create(dialog),
                        throwable -> Log.e("TAG", "Error: " + throwable.getMessage()));
    }

    /**
     * The emitted user is ignored and errors are only logged; each call overwrites
     * loginSubscription, so onDestroy ends only the latest login.
     */
    public void loginWithToken(com.facebook.AccessToken accessToken) {
        loginSubscription = accountController.get()
                .login(accessToken)
                .subscribe(user -> {
                }, throwable -> Log.e(BaseActivity.class.getName(), "Error: " + throwable.getMessage()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        supportFinishAfterTransition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        privacyConsentSubscription.unsubscribe();
        loginSubscription.unsubscribe();
    }

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connected: dismiss and forget any tracked snackbar. Offline: show one only when the
            // content view exists and none is tracked, so repeated offline broadcasts don't stack
            // snackbars.
            if (CommonUtilsKt.isNetworkConnected(BaseActivity.this)) {
                if (snackbar != null) {
                    snackbar.dismiss();
                    snackbar = null;
                }
            } else {
                if (contentView != null && snackbar == null) {
                    snackbar = SnackbarExtensionsKt.showOfflineSnackbar(contentView);
                }
            }
        }
    };
}
