/*
 * Links the viewer activity to its layout: it stores the pager and the close button in the
 * activity's fields and sends debounced clicks on the close button to close. unbind undoes both,
 * drops its reference to the activity, and throws IllegalStateException if called again.
 */
package nl.selsaren.gohere.ui.pictureviewer;

import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.radr.app.R;

public class ViewPictureActivity_ViewBinding implements Unbinder {
    private ViewPictureActivity target;
    private View closeView;

    public ViewPictureActivity_ViewBinding(final ViewPictureActivity target, View source) {
        this.target = target;

        View view;
        view = source.findViewById(R.id.picture_pager);
        target.picturePager = (ViewPager) view;
        view = source.findViewById(R.id.picture_close);
        target.closeButton = (ImageView) view;
        // The close view is kept so unbind can still remove its click listener after the
        // activity's fields are cleared.
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewPictureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.picturePager = null;
        target.closeButton = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
