/*
 * Shows the settings screen: a login button, the version text, a notifications switch and links to
 * the feedback, terms and privacy pages. onCreateView binds the views, subscribes the fragment to
 * the view model's login status and starts an access-token tracker. When the tracked token turns
 * null, the view model logs out. Once that logout reports success or error, onChanged restarts the
 * main activity in a fresh task. The notifications choice lives in the default shared preferences
 * under "notifications".
 */
package nl.selsaren.gohere.ui.settings;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.login.widget.LoginButton;
import com.radr.app.R;

import nl.selsaren.gohere.extensions.TextViewExtensionsKt;
import nl.selsaren.gohere.model.resource.Resource;
import nl.selsaren.gohere.ui.common.BaseFragment;
import nl.selsaren.gohere.ui.common.MainActivity;
import nl.selsaren.gohere.ui.web.WebViewActivity;

/**
 * The settings fragment.
 */
public class SettingsFragment extends BaseFragment implements Observer<Resource<Boolean>> {

    @BindView(R.id.settings_facebook_button)
    LoginButton facebookButton;
    @BindView(R.id.settings_version_value)
    TextView version;
    @BindView(R.id.settings_notifications_switch)
    Switch notificationsSwitch;
    @BindView(R.id.settings_terms_conditions)
    TextView termsConditionsTextView;
    @BindView(R.id.settings_send_feedback)
    TextView sendFeedbackTextView;
    @BindView(R.id.settings_version_label)
    TextView versionLabel;

    private SettingsViewModel viewModel;
    private AccessTokenTracker accessTokenTracker;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsTracker.get().trackScreen(getActivity(), "Settings");
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_settings, container, false);

        ButterKnife.bind(this, view);

        // ViewModelProviders.of(this) scopes the view model to the fragment, so the same instance
        // and its login status outlive a recreated view.
        viewModel = ViewModelProviders.of(this).get(SettingsViewModel.class);
        // logout() writes to the status without creating it, so getLoginStatus() has to run here,
        // before the token tracker can fire.
        viewModel.getLoginStatus().observe(this, this);

        version.setText(getAppVersion());

        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not write the preference back.
        notificationsSwitch.setChecked(isNotificationsEnabled());
        notificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                setNotificationsEnabled(isChecked);
            }
        });

        TextViewExtensionsKt.setFontResource(notificationsSwitch, R.font.font_medium);
        TextViewExtensionsKt.setFontResource(facebookButton, R.font.font_medium);

        // A new non-null token is only logged; a null token, as after signing out with the button,
        // triggers viewModel.logout().
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(final AccessToken oldAccessToken, final AccessToken currentAccessToken) {
                Log.i(getClass().toString(), "onCurrentAccessTokenChanged: ");
                if (currentAccessToken == null) {
                    viewModel.logout();
                }
            }
        };

        // Tracking starts with each new view; onDestroyView() below stops it.
        accessTokenTracker.startTracking();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Each startTracking in onCreateView is matched by this stop, so a destroyed view's
        // tracker no longer calls logout.
        accessTokenTracker.stopTracking();
        super.onDestroyView();
    }

    @OnClick(R.id.settings_send_feedback)
    public void sendFeedback() {
        // ACTION_SENDTO with a mailto URI offers only apps that handle email addresses. The
        // current time in milliseconds is formatted into the subject, and the version string into
        // the body.
        Uri uri = Uri.fromParts(
                "mailto",
                getString(R.string.feedback_email_recipient),
                null);
        startActivity(Intent.createChooser(
                new Intent(Intent.ACTION_SENDTO, uri)
                        .putExtra(
                                Intent.EXTRA_SUBJECT,
                                getString(R.string.feedback_email_subject, System.currentTimeMillis()))
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                getContext().getString(R.string.feedback_email_body, getAppVersion())),
                getString(R.string.send_email)
        ));
    }

    @OnClick(R.id.settings_terms_conditions)
    public void openTermsAndConditions() {
        WebViewActivity.start(getActivity(), getString(R.string.terms_conditions_url), getString(R.string.terms_conditions));
    }

    @OnClick(R.id.settings_privacy_policy)
    public void openPrivacyPolicy() {
        WebViewActivity.start(getActivity(), getString(R.string.privacy_policy_url), getString(R.string.privacy_policy));
    }

    /**
     * Returns a fixed literal, used both for the version text and for the feedback body.
     */
    private String getAppVersion() {
        return "1.1.0-release";
    }

    private boolean isNotificationsEnabled() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Notifications count as enabled when the key has never been written.
        return sharedPreferences.getBoolean("notifications", true);
    }

    private void setNotificationsEnabled(boolean enabled) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // without reporting failure.
        sharedPreferences.edit().putBoolean("notifications", enabled).apply();
    }

    /**
     * LOADING is ignored, while SUCCESS and ERROR end in the same restart, so a failed logout
     * still leaves this screen.
     */
    @Override
    public void onChanged(Resource<Boolean> resource) {
        switch (resource.status) {
            case SUCCESS:
            case ERROR:
                // The restart is skipped when getActivity() returns null.
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK discards the activities in the current
                    // task, this one included, so back does not return to settings.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(intent);
                }
                break;
        }
    }
}
