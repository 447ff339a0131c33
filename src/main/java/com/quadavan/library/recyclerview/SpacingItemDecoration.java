/*
 * For each child, works out whether it lies on the first or last line along the scroll axis and at
 * the start or end of the cross axis, then adds the matching edge offsets to the item offsets.
 * Line and span facts come from the grid's SpanSizeLookup, from the staggered grid's layout
 * params, or, for plain linear lists, from the adapter position alone.
 */
package com.quadavan.library.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Gives every item the item offsets; items on an outer side of the list also get that side's edge
 * offset on top. Works for linear, grid and staggered lists in either orientation. reverse swaps
 * the start and end edges along the scroll direction.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int edgeLeft, edgeTop, edgeRight, edgeBottom;
    private final int itemLeft, itemTop, itemRight, itemBottom;
    private final boolean reverse;

    /**
     * Item offsets only; every edge offset is 0.
     */
    public SpacingItemDecoration(int left, int top, int right, int bottom, boolean reverse) {
        this(0, 0, 0, 0, left, top, right, bottom, reverse);
    }

    public SpacingItemDecoration(int edgeLeft, int edgeTop, int edgeRight, int edgeBottom,
                                 int itemLeft, int itemTop, int itemRight, int itemBottom, boolean reverse) {
        this.edgeLeft = edgeLeft;
        this.edgeTop = edgeTop;
        this.edgeRight = edgeRight;
        this.edgeBottom = edgeBottom;
        this.itemLeft = itemLeft;
        this.itemTop = itemTop;
        this.itemRight = itemRight;
        this.itemBottom = itemBottom;
        this.reverse = reverse;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // A child with no adapter position, such as one being removed, keeps the rect it was
        // given.
        if (position == RecyclerView.NO_POSITION || lm == null)
            return;
        int spanCount = 1, spanIndex = 0, spanSize = 1;
        boolean first = position == 0, last = position == count - 1;
        // Non-linear managers default to vertical. StaggeredGridLayoutManager is not a
        // LinearLayoutManager, so its orientation is read below; GridLayoutManager passes the
        // linear check.
        boolean vertical = !(lm instanceof LinearLayoutManager)
                || ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.VERTICAL;
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spanCount = grid.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            first = lookup.getSpanGroupIndex(position, spanCount) == 0;
            // Lines are span groups: with 3 spans and 7 single-span items the groups are
            // 0,0,0,1,1,1,2, so items 0–2 are first and only item 6 is last.
            last = lookup.getSpanGroupIndex(position, spanCount) == lookup.getSpanGroupIndex(count - 1, spanCount);
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) lm;
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            vertical = staggered.getOrientation() == StaggeredGridLayoutManager.VERTICAL;
            spanCount = staggered.getSpanCount();
            spanIndex = lp.isFullSpan() ? 0 : lp.getSpanIndex();
            spanSize = lp.isFullSpan() ? spanCount : 1;
            // Staggered lines are judged by position alone: the first spanCount positions count as
            // first and the last spanCount as last, whatever column they land in.
            first = position < spanCount;
            last = position >= count - spanCount;
        }
        // In a reversed layout position 0 sits at the far end, so the first and last flags trade
        // places.
        if (reverse) {
            boolean swap = first;
            first = last;
            last = swap;
        }
        // A full-span item has spanIndex 0 and spanSize spanCount, so it touches both cross-axis
        // edges; a plain linear list is one span, so every item does.
        boolean crossStart = spanIndex == 0, crossEnd = spanIndex + spanSize >= spanCount;
        boolean leftEdge = vertical ? crossStart : first, rightEdge = vertical ? crossEnd : last;
        boolean topEdge = vertical ? first : crossStart, bottomEdge = vertical ? last : crossEnd;
        outRect.set(itemLeft + (leftEdge ? edgeLeft : 0), itemTop + (topEdge ? edgeTop : 0),
                itemRight + (rightEdge ? edgeRight : 0), itemBottom + (bottomEdge ? edgeBottom : 0));
    }
}
