/*
 * Feeds a list of options into a RecyclerView, one row per option, with every row sharing a single
 * subject and listener. setOptions copies the given list into its own and refreshes all rows,
 * while setSubject sends no change notification, so the subject has to be set before rows are
 * bound, as the dialog does.
 */
package nl.selsaren.gohere.ui.options;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class OptionsAdapter<Subject> extends RecyclerView.Adapter<OptionViewHolder<Subject>> {
    private final List<Option> options = new ArrayList<>();
    private OptionSelectionListener<Subject> listener;
    private Subject subject;

    OptionsAdapter(OptionSelectionListener<Subject> listener) {
        this.listener = listener;
    }

    void setOptions(List<Option> options) {
        // Copying keeps later changes to the caller's list out of the rows until setOptions runs
        // again.
        this.options.clear();
        this.options.addAll(options);
        notifyDataSetChanged();
    }

    void setSubject(Subject subject) {
        this.subject = subject;
    }

    @Override
    public OptionViewHolder<Subject> onCreateViewHolder(ViewGroup parent, int viewType) {
        return OptionViewHolder.create(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder<Subject> holder, int position) {
        final Option option = options.get(position);
        holder.bind(subject, option);
        holder.setListener(listener);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
