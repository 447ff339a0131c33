/*
 * A scroll listener that calls the load-more callback at most once per item count. A request is
 * made only on a forward scroll (positive dx or dy) that shows a position within threshold of the
 * last item. Further requests wait until the layout manager's item count differs from the count
 * seen when the request was made.
 */
package com.quadavan.library.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Asks for more when a forward scroll shows an item within threshold of the end. After asking it
 * waits until the item count changes (the page arrived or the list was replaced).
 */
public class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore(RecyclerView recyclerView);
    }

    private final OnLoadMoreListener listener;
    private final int threshold;
    private boolean loading;
    private int requestedAtCount;

    public OnLoadMoreScrollListener(OnLoadMoreListener listener, int threshold) {
        this.listener = listener;
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dx <= 0 && dy <= 0)
            return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null)
            return;
        int itemCount = layoutManager.getItemCount();
        // Any change in count, up or down, counts as the answer to the last request, so a page
        // that adds nothing leaves loading set.
        if (loading && itemCount != requestedAtCount)
            loading = false;
        if (loading || itemCount == 0)
            return;
        // With 20 items and threshold 3, the bound is 20 - 1 - 3 = 16, so the request fires once
        // position 16 or later is visible.
        if (lastVisiblePosition(layoutManager) >= itemCount - 1 - threshold) {
            loading = true;
            requestedAtCount = itemCount;
            listener.onLoadMore(recyclerView);
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager)
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = RecyclerView.NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null))
                last = Math.max(last, position);
            return last;
        }
        // Other layout managers give NO_POSITION (-1), which passes the bound only when threshold
        // is at least itemCount.
        return RecyclerView.NO_POSITION;
    }
}
