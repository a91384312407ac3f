/*
 * Intro page for inviting friends. Its invite button opens InviteFriendsFragment in a
 * ModalActivity titled with the invite-friends string, while the inherited optional next button
 * moves the intro on.
 */
package nl.selsaren.gohere.ui.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.radr.app.R;

import nl.selsaren.gohere.ui.common.ModalActivity;
import nl.selsaren.gohere.ui.invite.InviteFriendsFragment;

public class IntroInviteFriendsFragment extends BaseIntroFragment {

    @BindView(R.id.title) TextView title;
    @BindView(R.id.text) TextView text;
    @BindView(R.id.invite_button) Button inviteButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_invite_friends, container, false);
        // This page's generated binding extends the base binding, so the same call also wires the
        // next button.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick public void openFriendList() {
        ModalActivity.start(getActivity(), InviteFriendsFragment.class, getString(R.string.title_invite_friends));
    }

}
