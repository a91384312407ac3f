/*
 * Wires SettingsFragment to its inflated layout for Butter Knife. The constructor looks up each
 * view by id, stores it in the fragment's fields and attaches click listeners that call the
 * fragment's terms, feedback and privacy handlers. It keeps its own references to the three
 * clickable views so that unbind can detach their listeners after clearing the fragment's fields.
 */
package nl.selsaren.gohere.ui.settings;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.login.widget.LoginButton;
import com.radr.app.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View sendFeedbackView;
  private View privacyPolicyView;
  private View termsConditionsView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // Each cast assumes the layout's view type, and a mismatch throws ClassCastException here. A
    // missing id gives null, which fails at setOnClickListener for the clickable views.
    target.facebookButton = (LoginButton) source.findViewById(R.id.settings_facebook_button);
    target.version = (TextView) source.findViewById(R.id.settings_version_value);
    target.notificationsSwitch = (Switch) source.findViewById(R.id.settings_notifications_switch);
    view = source.findViewById(R.id.settings_terms_conditions);
    target.termsConditionsTextView = (TextView) view;
    termsConditionsView = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks, so one tap does not open the
    // same page or chooser twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTermsAndConditions();
      }
    });
    view = source.findViewById(R.id.settings_send_feedback);
    target.sendFeedbackTextView = (TextView) view;
    sendFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeedback();
      }
    });
    target.versionLabel = (TextView) source.findViewById(R.id.settings_version_label);
    view = source.findViewById(R.id.settings_privacy_policy);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrivacyPolicy();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebookButton = null;
    target.version = null;
    target.notificationsSwitch = null;
    target.termsConditionsTextView = null;
    target.sendFeedbackTextView = null;
    target.versionLabel = null;

    termsConditionsView.setOnClickListener(null);
    termsConditionsView = null;
    sendFeedbackView.setOnClickListener(null);
    sendFeedbackView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
