/*
 * A linear layout manager whose smooth scroll ignores the snap preference and lands the target
 * view's start offset pixels past the start of the visible box.
 */
package com.quadavan.library.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/** Smooth scrolls bring the target item to the start, offset pixels in from it. */
public class SmoothScrollLayoutManager extends LinearLayoutManager {
    private final int offset;

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout, int offset) {
        super(context, orientation, reverseLayout);
        this.offset = offset;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // The returned delta moves the view's start to boxStart + offset; with box start
                // 0, offset 16 and view start 300 it gives -284.
                return boxStart + offset - viewStart;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
