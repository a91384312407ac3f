/*
 * Holds one row of an options list: it inflates the row layout, shows an option's label, and on a
 * tap reports the bound subject and option to the listener. The adapter calls bind and setListener
 * for every position it binds, so a reused holder carries the current row's values rather than
 * those of the row it showed before.
 */
package nl.selsaren.gohere.ui.options;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.radr.app.R;

class OptionViewHolder<Subject> extends RecyclerView.ViewHolder {
    @BindView(R.id.option_text) TextView optionText;
    private Option option;
    private Subject subject;
    private OptionSelectionListener<Subject> listener;

    static <Subject> OptionViewHolder<Subject> create(Context context, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.list_item_option, parent, false);
        return new OptionViewHolder<>(view);
    }

    private OptionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void setListener(OptionSelectionListener<Subject> listener) {
        this.listener = listener;
    }

    void bind(Subject subject, Option option) {
        this.option = option;
        this.subject = subject;

        optionText.setText(option.getTitleRes());
    }

    @OnClick(R.id.option_text) void onOptionClicked() {
        // A tap that arrives before setListener has been called is ignored.
        if (listener != null) {
            listener.onOptionSelected(subject, option);
        }
    }
}
