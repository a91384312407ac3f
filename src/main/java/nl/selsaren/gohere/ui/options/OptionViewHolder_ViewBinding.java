/*
 * Connects a row holder to its view: it looks up the option text view, stores it in the holder's
 * field and routes debounced clicks on it to onOptionClicked. unbind reverses this and works once;
 * a second call throws IllegalStateException because target is already null.
 */
package nl.selsaren.gohere.ui.options;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.radr.app.R;

public class OptionViewHolder_ViewBinding implements Unbinder {
    private OptionViewHolder target;
    private View itemView;

    public OptionViewHolder_ViewBinding(final OptionViewHolder target, View source) {
        this.target = target;

        View view;
        view = source.findViewById(R.id.option_text);
        itemView = view;
        target.optionText = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onOptionClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OptionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.optionText = null;

        // Clearing the click listener stops later taps from reaching the released holder.
        itemView.setOnClickListener(null);
        itemView = null;

    }
}
