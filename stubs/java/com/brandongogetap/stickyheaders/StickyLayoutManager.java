// Stand-in for com.brandongogetap.stickyheaders.StickyLayoutManager: a vertical list that pins the current header at the top.
package com.brandongogetap.stickyheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

import java.util.List;

/**
 * The header item at or above the first visible item is drawn pinned at the top of the list once
 * its own row has scrolled (partly) out of view; the next header pushes it up as it arrives. The
 * pinned copy is drawn only, it takes no touches.
 */
public class StickyLayoutManager extends LinearLayoutManager {

    private final StickyHeaderHandler headerHandler;
    private final PinnedHeader pinnedHeader = new PinnedHeader();

    /**
     * Always vertical and never reversed here, whereas the library also has a constructor that
     * takes orientation and reverse layout.
     */
    public StickyLayoutManager(Context context, StickyHeaderHandler headerHandler) {
        super(context);
        this.headerHandler = headerHandler;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(pinnedHeader);
        view.addItemDecoration(pinnedHeader);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(pinnedHeader);
        pinnedHeader.reset();
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Items may have changed: the pinned copy is bound again when next drawn.
        pinnedHeader.reset();
    }

    private boolean isHeader(List<?> data, int position) {
        return position >= 0 && position < data.size() && data.get(position) instanceof StickyHeader;
    }

    /**
     * Draws the bound header copy straight onto the list's canvas each frame, whereas the library
     * adds that copy as a view to the RecyclerView's parent and lays it out there.
     */
    private final class PinnedHeader extends RecyclerView.ItemDecoration {
        private RecyclerView.ViewHolder holder;
        private int holderPosition = RecyclerView.NO_POSITION;

        void reset() {
            holder = null;
            holderPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            List<?> data = headerHandler.getAdapterData();
            RecyclerView.Adapter adapter = parent.getAdapter();
            int first = findFirstVisibleItemPosition();
            if (data == null || adapter == null || first == RecyclerView.NO_POSITION) {
                return;
            }
            int header = Math.min(first, data.size() - 1);
            while (header >= 0 && !isHeader(data, header)) {
                header--;
            }
            if (header < 0 || header >= adapter.getItemCount()) {
                return;
            }
            int top = parent.getPaddingTop();
            View headerRow = findViewByPosition(header);
            if (headerRow != null && headerRow.getTop() >= top) {
                return;
            }

            View view = bind(parent, adapter, header);
            int height = view.getMeasuredHeight();
            int offset = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int position = getPosition(child);
                if (position > header && isHeader(data, position) && child.getTop() < top + height) {
                    offset = Math.min(offset, child.getTop() - top - height);
                }
            }
            int save = canvas.save();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), parent.getHeight());
            canvas.translate(parent.getPaddingLeft(), top + offset);
            view.draw(canvas);
            canvas.restoreToCount(save);
        }

        @SuppressWarnings("unchecked")
        private View bind(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
            int viewType = adapter.getItemViewType(position);
            if (holder == null || holder.getItemViewType() != viewType) {
                holder = adapter.createViewHolder(parent, viewType);
                holderPosition = RecyclerView.NO_POSITION;
            }
            if (holderPosition != position) {
                adapter.bindViewHolder(holder, position);
                holderPosition = position;
            }
            View view = holder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int widthSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0,
                    params != null ? params.width : ViewGroup.LayoutParams.MATCH_PARENT);
            int heightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0,
                    params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            return view;
        }
    }
}
