/*
 * Reports whether a RecyclerView has scrolled far enough that its last adapter item is visible.
 */
package nl.selsaren.gohere.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewUtils {

    public static boolean isLastItemVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (recyclerView.getLayoutManager() != null) {
            int lastVisibleItemPosition;
            int totalItemCount = layoutManager.getItemCount();
            if (totalItemCount == 0) {
                return false;
            }
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else {
                // Any layout manager that is not a LinearLayoutManager, or a subclass of it,
                // throws instead of returning a value.
                throw new UnsupportedOperationException("Support for " + layoutManager.getClass().getSimpleName() + " currently not implemented");
            }

            // The pre-decrement turns the count into the last index. With 10 items, a last visible
            // position of 9 gives true. NO_POSITION, when nothing is laid out, gives false.
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && (lastVisibleItemPosition == --totalItemCount)) {
                return true;
            }
        }
        return false;
    }
}
