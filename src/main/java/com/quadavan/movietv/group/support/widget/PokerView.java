/*
 * Lays out a row of child views that overlap, or are spaced, by a signed divider, in the style of
 * a fanned hand of cards. setAdapter replaces all children with at most limit views from an
 * Adapter, onMeasure sums their widths, and onLayout places only as many as fit the measured
 * width. setLimit must be called before setAdapter, since a limit of 0 adds no children.
 */
package com.quadavan.movietv.group.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PokerView extends ViewGroup {

    private int limit;
    private int divider;

    public PokerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public PokerView(Context context) {
        super(context);
    }

    public void setDivider(int divider) {
        this.divider = divider;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int maxHeight = 0;
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int measuredHeight = view.getMeasuredHeight();
            if (measuredHeight > maxHeight) {
                maxHeight = measuredHeight;
            }
            int currentWidth = view.getMeasuredWidth();
            // Each child but the last adds its width plus divider. Example: three 40px children
            // with divider 10 give 50 + 50 + 40 = 140.
            totalWidth += currentWidth + (i == getChildCount() - 1 ? 0 : divider);
        }
        // An EXACTLY spec keeps the given size; any other mode uses the summed width and the
        // tallest child's height.
        setMeasuredDimension((wMode == MeasureSpec.EXACTLY) ? wSize : totalWidth,
                (hMode == MeasureSpec.EXACTLY) ? hSize : maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int right = 0;
        int childLayoutSize = 0;

        int layoutWidth = getMeasuredWidth();
        // 统计能放下的子视图数量
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int measuredWidth = view.getMeasuredWidth();
            right = (left + measuredWidth);
            childLayoutSize++;
            left = right + divider;
            // A child counts as fitting up to the point where more than 80% of its width would
            // reach the right edge. Example: width 200, 40px children, divider -6: rights are 40,
            // 74, 108, 142, 176, and 176 ≥ 200 − 32 ends the count at 5.
            float minSize = layoutWidth - measuredWidth * 0.8f;
            if (right >= minSize) {
                break;
            }
        }
        // 从最后一个开始往左依次摆放，相邻视图间隔 divider
        for (int i = childLayoutSize - 1; i >= 0; i--) {
            View view = getChildAt(i);
            int measuredWidth = view.getMeasuredWidth();
            left = right - measuredWidth;
            view.layout(left, 0, right, view.getMeasuredHeight());
            right = left - divider;
        }
    }

    public void setAdapter(Adapter adapter) {
        this.removeAllViews();
        // Takes the smaller of limit and count, e.g. 15 users with limit 10 add 10 views.
        int size = limit < adapter.getCount() ? limit : adapter.getCount();
        for (int i = 0; i < size; i++) {
            View view = adapter.getView(this, i);
            this.addView(view);
        }
    }

    public static abstract class Adapter {
        public abstract int getCount();

        public abstract View getView(ViewGroup viewGroup, int position);
    }
}
