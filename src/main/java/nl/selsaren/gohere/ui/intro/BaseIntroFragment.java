/*
 * Base for intro pages: a tap on the optional next button advances the pager, but only when the
 * hosting activity is an IntroActivity.
 */
package nl.selsaren.gohere.ui.intro;

import butterknife.OnClick;
import butterknife.Optional;

import nl.selsaren.gohere.ui.common.BaseFragment;

public class BaseIntroFragment extends BaseFragment {

    @OnClick @Optional void onNextClicked() {
        if (getActivity() instanceof IntroActivity) {
            ((IntroActivity) getActivity()).goNext();
        }
    }


}
