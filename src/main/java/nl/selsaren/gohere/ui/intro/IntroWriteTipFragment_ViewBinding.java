/*
 * Binds the write-tip page's picture, texts and review button on top of the base binding's next
 * button, and routes debounced review-button taps to openReviewWrite. Unbind clears this level's
 * fields and listener, then calls the base unbind.
 */
package nl.selsaren.gohere.ui.intro;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.radr.app.R;

public class IntroWriteTipFragment_ViewBinding extends BaseIntroFragment_ViewBinding {
  private IntroWriteTipFragment target;

  private View reviewButtonView;

  public IntroWriteTipFragment_ViewBinding(final IntroWriteTipFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.profilePic = (ImageView) source.findViewById(R.id.facebook_profile_pic);
    target.title = (TextView) source.findViewById(R.id.title);
    target.text = (TextView) source.findViewById(R.id.text);
    // write_review_button is required here; a layout without it fails with a null pointer at
    // setOnClickListener.
    view = source.findViewById(R.id.write_review_button);
    target.reviewButton = (Button) view;
    reviewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openReviewWrite();
      }
    });
  }

  @Override
  public void unbind() {
    IntroWriteTipFragment target = this.target;
    // This check covers only this level's target; the base class checks its own when super.unbind
    // runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profilePic = null;
    target.title = null;
    target.text = null;
    target.reviewButton = null;

    reviewButtonView.setOnClickListener(null);
    reviewButtonView = null;

    super.unbind();
  }
}
