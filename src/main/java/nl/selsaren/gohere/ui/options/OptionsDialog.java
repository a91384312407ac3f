/*
 * Shows the options as a small floating list placed near an anchor view. onCreateView binds the
 * layout, builds an adapter from the stored options, subject and listener, adds a divider between
 * rows, and then moves the dialog window relative to the anchor. When the dialog is dismissed, the
 * listener hears onDismissed after the fragment's own dismissal handling has run.
 */
package nl.selsaren.gohere.ui.options;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.radr.app.R;

import java.util.List;

public class OptionsDialog<Subject> extends DialogFragment {
    @BindView(R.id.option_list) RecyclerView optionList;

    private List<Option> options;
    private OptionSelectionListener<Subject> listener;
    private Subject subject;
    private View anchorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_options, container);
        ButterKnife.bind(this, view);

        final OptionsAdapter<Subject> adapter = new OptionsAdapter<>(listener);
        adapter.setOptions(options);
        adapter.setSubject(subject);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The divider follows the layout manager's orientation, vertical by default, so lines are
        // drawn between stacked rows.
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.options_divider));
        optionList.addItemDecoration(dividerItemDecoration);

        optionList.setLayoutManager(layoutManager);
        optionList.setAdapter(adapter);

        positionWindow();

        return view;
    }

    private void positionWindow() {
        // Without an anchor the window keeps the dialog's default placement.
        if (anchorView != null) {
            // Location of the anchor view on screen
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            final Window window = this.getDialog().getWindow();
            if (window == null) {
                return;
            }

            // Top-start gravity makes params.x and params.y offsets from the screen's top-start
            // corner, so the anchor's screen coordinates can be used directly.
            window.setGravity(Gravity.TOP | Gravity.START);
            final WindowManager.LayoutParams params = window.getAttributes();
            // Example: at density 2, an anchor at (500, 900) puts the window at (500 - 220, 900 -
            // 160) = (280, 740).
            params.x = x - dpToPx(110);
            params.y = y - dpToPx(80);
            window.setAttributes(params);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * Converts density-independent pixels to whole pixels for the current display, truncating the
     * fraction: 110 dp at density 1.5 gives 165.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.onDismissed();
    }
}
