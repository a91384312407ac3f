/*
 * A generic intro page whose layout resource comes from its arguments, letting one class serve the
 * welcome, timeline and tips pages.
 */
package nl.selsaren.gohere.ui.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public class IntroInfoFragment extends BaseIntroFragment {

    /**
     * The layout id travels in the arguments so that a fragment the system recreates still knows
     * which layout to inflate.
     */
    public static IntroInfoFragment newInstance(int layoutRes) {
        Bundle args = new Bundle();
        args.putInt("layout", layoutRes);
        IntroInfoFragment fragment = new IntroInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments set by newInstance; without them getArguments is null.
        int layoutRes = getArguments().getInt("layout");
        View view = inflater.inflate(layoutRes, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
