/*
 * Binds the invite page's title, text and button, with a debounced invite click, after the
 * superclass binding has wired the shared next button; unbind clears this level first and then the
 * base.
 */
package nl.selsaren.gohere.ui.intro;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.radr.app.R;

public class IntroInviteFriendsFragment_ViewBinding extends BaseIntroFragment_ViewBinding {
  private IntroInviteFriendsFragment target;

  private View inviteButtonView;

  public IntroInviteFriendsFragment_ViewBinding(final IntroInviteFriendsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.title = (TextView) source.findViewById(R.id.title);
    target.text = (TextView) source.findViewById(R.id.text);
    // invite_button is required here; a layout without it fails with a null pointer at
    // setOnClickListener.
    view = source.findViewById(R.id.invite_button);
    target.inviteButton = (Button) view;
    inviteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openFriendList();
      }
    });
  }

  @Override
  public void unbind() {
    IntroInviteFriendsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.text = null;
    target.inviteButton = null;

    inviteButtonView.setOnClickListener(null);
    inviteButtonView = null;

    // Each binding level keeps its own target, so the base unbind clears the next-button listener
    // with its own check.
    super.unbind();
  }
}
