/*
 * Binds a BaseIntroFragment's optional intro_button_next view to onNextClicked through a
 * debouncing listener, and detaches that listener on unbind.
 */
package nl.selsaren.gohere.ui.intro;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.radr.app.R;

public class BaseIntroFragment_ViewBinding implements Unbinder {
  private BaseIntroFragment target;

  private View nextButtonView;

  public BaseIntroFragment_ViewBinding(BaseIntroFragment target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.intro_button_next);
    // The next button is optional, so a layout without it binds without error and no view is kept
    // for unbind.
    if (view != null) {
      nextButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onNextClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    BaseIntroFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (nextButtonView != null) {
      nextButtonView.setOnClickListener(null);
      nextButtonView = null;
    }
  }
}
