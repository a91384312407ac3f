/*
 * Assigns the intro activity's pager and indicator container from the source view by id and clears
 * both on unbind; a missing id leaves its field null.
 */
package nl.selsaren.gohere.ui.intro;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.radr.app.R;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  public IntroActivity_ViewBinding(IntroActivity target, View source) {
    this.target = target;

    target.pager = (ViewPager) source.findViewById(R.id.intro_pager);
    target.indicatorsContainer = (LinearLayout) source.findViewById(R.id.intro_pager_indicators);
  }

  @Override
  public void unbind() {
    IntroActivity target = this.target;
    // Only one unbind is allowed, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.indicatorsContainer = null;
  }
}
