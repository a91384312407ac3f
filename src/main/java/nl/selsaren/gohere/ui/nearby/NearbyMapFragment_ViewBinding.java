/*
 * Finds the root layout, ad banner and loading indicator by id under the given root and assigns
 * them into NearbyMapFragment's bound fields; unbind sets those fields back to null.
 */
package nl.selsaren.gohere.ui.nearby;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.radr.app.R;

public class NearbyMapFragment_ViewBinding implements Unbinder {
  private NearbyMapFragment target;

  public NearbyMapFragment_ViewBinding(NearbyMapFragment target, View source) {
    this.target = target;

    target.rootLayout = (FrameLayout) source.findViewById(R.id.map_root_layout);
    target.adBanner = (PublisherAdView) source.findViewById(R.id.nearby_ad_banner);
    target.mLoadingIndicator = (ProgressBar) source.findViewById(R.id.loading_indicator);
  }

  @Override
  public void unbind() {
    NearbyMapFragment target = this.target;
    // The target is cleared on the first unbind, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.adBanner = null;
    target.mLoadingIndicator = null;
  }
}
