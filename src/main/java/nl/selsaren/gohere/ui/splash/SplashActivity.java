/*
 * Launch screen that watches SplashViewModel's status and routes the user once it settles. On
 * SUCCESS it shows the outdated-app dialog when a config came back unsupported, and otherwise
 * opens the main screen. An ERROR caused by AppUpdateException is tracked and shows the
 * update-required dialog. Any other error opens the intro or main screen depending on
 * isIntroSeen(), and LOADING does nothing.
 */
package nl.selsaren.gohere.ui.splash;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.radr.app.R;

import nl.selsaren.gohere.extensions.DialogsKt;
import nl.selsaren.gohere.model.resource.Resource;
import nl.selsaren.gohere.network.AppUpdateException;
import nl.selsaren.gohere.ui.common.BaseActivity;
import nl.selsaren.gohere.ui.common.MainActivity;
import nl.selsaren.gohere.ui.intro.IntroActivity;

public class SplashActivity extends BaseActivity {

    private SplashViewModel viewModel;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        viewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
        // Inside the anonymous observer, this is the Observer, so the activity is captured here
        // for the dialog calls.
        final SplashActivity activity = this;
        viewModel.getStatus().observe(this, new Observer<Resource<SplashViewModel.SplashResult>>() {
            @Override
            public void onChanged(Resource<SplashViewModel.SplashResult> result) {
                switch (result.status) {
                    case SUCCESS:
                        // config is null when the support check failed, and that case falls
                        // through to the main screen: a network error on the check plus a
                        // successful login still opens the main screen.
                        if (result.data.config != null && !result.data.config.isSupported()) {
                            DialogsKt.showAppOutdatedDialog(activity);
                        } else {
                            openMainScreen();
                        }
                        break;
                    case ERROR:
                        if (result.throwable instanceof AppUpdateException) {
                            analyticsTracker.get().trackEvent("forced_app_update");
                            DialogsKt.showUpdateRequiredDialog(activity, (AppUpdateException) result.throwable);
                        } else {
                            if (viewModel.isIntroSeen()) {
                                openMainScreen();
                            } else {
                                openIntroScreen();
                            }
                        }
                        break;
                    case LOADING:
                        break;
                }
            }
        });
    }

    void openIntroScreen() {
        IntroActivity.start(this);
        // Finishing after starting the next screen removes the splash from the back stack.
        finish();
    }

    void openMainScreen() {
        MainActivity.start(this);
        finish();
    }
}
