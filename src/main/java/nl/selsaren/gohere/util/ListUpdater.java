/*
 * Replaces the contents of a backing list with a new list and notifies a RecyclerView adapter, or
 * any ListUpdateCallback, of the minimal inserts, removals, moves and changes. DiffUtil compares
 * the two lists through DiffCallback, which delegates item identity and content checks to an
 * ItemCallback. IdItemCallback is the ready-made ItemCallback that compares items by uuid.
 */
package nl.selsaren.gohere.util;

import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import nl.selsaren.gohere.model.Identifiable;

public class ListUpdater {

    /**
     * The diff is computed before oldList is cleared because DiffCallback reads the same list
     * object. The result it returns no longer needs the lists, so clearing and refilling
     * afterwards is allowed. oldList must be non-null and mutable. A null newList leaves oldList
     * empty and reports every old item as removed.
     */
    public static <T extends Identifiable> void dispatchUpdates(List<T> oldList, List<T> newList, RecyclerView.Adapter<?> adapter, ItemCallback<T> callback) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(oldList, newList, callback));
        oldList.clear();
        if (newList != null) oldList.addAll(newList);
        diffResult.dispatchUpdatesTo(adapter);
    }

    public static <T extends Identifiable> void dispatchUpdatesTo(List<T> oldList, List<T> newList, ListUpdateCallback callback, ItemCallback<T> itemCallback) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(oldList, newList, itemCallback));
        oldList.clear();
        if (newList != null) oldList.addAll(newList);
        diffResult.dispatchUpdatesTo(callback);
    }

    public interface ItemCallback<T> {
        boolean areItemsTheSame(T oldItem, T newItem);

        boolean areContentsTheSame(T oldItem, T newItem);
    }

    /**
     * A null newItems is reported as size zero, so DiffUtil never asks for a new position and get
     * is never called on null.
     */
    public static class DiffCallback<T> extends DiffUtil.Callback {

        private final ItemCallback<T> callback;
        private final List<T> oldItems;
        private final List<T> newItems;

        public DiffCallback(List<T> oldItems, List<T> newItems, ItemCallback<T> callback) {
            this.oldItems = oldItems;
            this.newItems = newItems;
            this.callback = callback;
        }

        // Size of the old list
        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        // Size of the new list, zero if there is none
        @Override
        public int getNewListSize() {
            return CollectionUtils.size(newItems);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            T oldItem = oldItems.get(oldItemPosition);
            T newItem = newItems.get(newItemPosition);
            return callback.areItemsTheSame(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            T oldItem = oldItems.get(oldItemPosition);
            T newItem = newItems.get(newItemPosition);
            return callback.areContentsTheSame(oldItem, newItem);
        }
    }

    /**
     * Items count as the same, and as unchanged, when their uuids are equal. So an item whose
     * other fields differ but whose uuid is the same produces no change notification. A null uuid
     * on the old item throws.
     */
    public static class IdItemCallback<T extends Identifiable> implements ItemCallback<T> {
        @Override
        public boolean areItemsTheSame(T oldItem, T newItem) {
            return oldItem.getUuid().equals(newItem.getUuid());
        }

        @Override
        public boolean areContentsTheSame(T oldItem, T newItem) {
            return areItemsTheSame(oldItem, newItem);
        }
    }

}
