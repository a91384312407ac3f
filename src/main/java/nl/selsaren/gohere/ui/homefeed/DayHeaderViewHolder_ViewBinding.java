/*
 * Binds the day header holder: it looks up the header text view and reads the toolbar elevation
 * dimension in pixels, and unbind clears the view reference.
 */
package nl.selsaren.gohere.ui.homefeed;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.radr.app.R;

public class DayHeaderViewHolder_ViewBinding implements Unbinder {
    private DayHeaderViewHolder target;

    public DayHeaderViewHolder_ViewBinding(DayHeaderViewHolder target, View source) {
        this.target = target;
        target.headerText = (TextView) source.findViewById(R.id.header_text);
        target.mElevation = source.getContext().getResources().getDimension(R.dimen.toolbar_elevation);
    }

    @Override
    public void unbind() {
        DayHeaderViewHolder target = this.target;
        // Calling unbind twice throws; mElevation is a plain float and is left as it is.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerText = null;
    }
}
