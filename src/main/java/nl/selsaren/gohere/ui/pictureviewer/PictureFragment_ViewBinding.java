/*
 * Looks up the picture view in the fragment's layout and stores it in the fragment's field; unbind
 * clears that field and throws IllegalStateException on a repeated call.
 */
package nl.selsaren.gohere.ui.pictureviewer;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.radr.app.R;

public class PictureFragment_ViewBinding implements Unbinder {
    private PictureFragment target;

    public PictureFragment_ViewBinding(PictureFragment target, View source) {
        this.target = target;

        View view;
        view = source.findViewById(R.id.picture);
        target.pictureView = (ImageView) view;
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pictureView = null;

    }
}
