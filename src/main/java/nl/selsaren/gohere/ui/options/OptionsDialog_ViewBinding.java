/*
 * Looks up the option list view in the dialog's layout and stores it in the dialog's field; unbind
 * clears that field and throws IllegalStateException if called a second time.
 */
package nl.selsaren.gohere.ui.options;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.radr.app.R;

public class OptionsDialog_ViewBinding implements Unbinder {
    private OptionsDialog target;

    public OptionsDialog_ViewBinding(OptionsDialog target, View source) {
        this.target = target;


        View view;
        view = source.findViewById(R.id.option_list);
        target.optionList = (RecyclerView) view;
    }

    @Override
    @CallSuper
    public void unbind() {
        OptionsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.optionList = null;

    }
}
