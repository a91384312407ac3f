/*
 * Finds the category bar, tab layout and pager by id under the given root and assigns them into
 * NearbyFragment's bound fields; unbind sets those fields back to null.
 */
package nl.selsaren.gohere.ui.nearby;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.radr.app.R;

public class NearbyFragment_ViewBinding implements Unbinder {
  private NearbyFragment target;

  public NearbyFragment_ViewBinding(NearbyFragment target, View source) {
    this.target = target;

    target.categoriesBar = (LinearLayout) source.findViewById(R.id.categories_bar);
    target.tabLayout = (TabLayout) source.findViewById(R.id.tab_layout);
    target.pager = (ViewPager) source.findViewById(R.id.nearby_pager);
  }

  @Override
  public void unbind() {
    NearbyFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoriesBar = null;
    target.tabLayout = null;
    target.pager = null;
  }
}
