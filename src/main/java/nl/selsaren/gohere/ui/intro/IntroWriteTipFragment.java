/*
 * Last intro page, asking the user to write a tip: it shows the current user's profile picture
 * with a light-gray border and opens place search for a result when the review button is tapped.
 */
package nl.selsaren.gohere.ui.intro;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.radr.app.R;
import com.squareup.picasso.Picasso;

import nl.selsaren.gohere.extensions.PicassoExtensionsKt;
import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.ui.places.PlaceSearchActivity;

public class IntroWriteTipFragment extends BaseIntroFragment {

    @BindView(R.id.facebook_profile_pic) ImageView profilePic;
    @BindView(R.id.text) TextView text;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.write_review_button) Button reviewButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_write_tip, container, false);
        ButterKnife.bind(this, view);
        // With no current user, no image is loaded and profilePic keeps what the layout gives it.
        User user = accountController.get().getCurrentUser();
        if (user != null) {
            int borderColor = ContextCompat.getColor(getContext(), R.color.goHereLightGray);
            // Border width 5 and the light-gray color go to the extension, and the image is
            // resized to facebook_profile_icon_size on both sides before loading into profilePic.
            PicassoExtensionsKt.loadUserImageWithBorder(Picasso.with(getContext()), user, borderColor, 5)
                    .resizeDimen(R.dimen.facebook_profile_icon_size, R.dimen.facebook_profile_icon_size)
                    .into(profilePic);
        }
        return view;
    }

    @OnClick public void openReviewWrite() {
        // The place search is handed the activity, not the fragment;
        // IntroActivity.onActivityResult is where review results are handled.
        PlaceSearchActivity.Companion.startForResult(getActivity());
    }

}
