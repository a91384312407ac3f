package nl.selsaren.gohere.ui.search;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter with a custom filter that filters out nothing at all.
 *
 * @param <T> The type of the items managed by this adapter.
 */
class SearchAdapter<T> extends ArrayAdapter<T> {

    /**
     * The same list instance is handed to ArrayAdapter, so its size always matches the adapter's
     * contents.
     */
    private final List<T> items;

    SearchAdapter(final Context context, final int resource) {
        this(context, resource, new ArrayList<>());
    }

    private SearchAdapter(final Context context, final int resource, final List<T> items) {
        super(context, resource, items);
        this.items = items;
    }

    @Override
    public Filter getFilter() {
        return new SearchFilter();
    }

    private class SearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {
            // Reports the full item count and leaves values unset; the adapter's list is never
            // replaced.
            final FilterResults results = new FilterResults();
            results.count = items.size();
            return results;
        }

        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {
            // Nothing to publish.
        }
    }
}
