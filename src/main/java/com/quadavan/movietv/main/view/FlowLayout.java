/*
 * Wrapping row layout. onMeasure walks the children with a line-breaking rule to size the view,
 * and onLayout repeats the same walk to place each child, so the two loops must stay in step. GONE
 * children take neither space nor spacing.
 */
package com.quadavan.movietv.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.library.util.DisplayUtils;

/**
 * Lays its children out left to right and starts a new line when the next child no longer fits
 * the width; children are spaced 8dp apart in both directions.
 */
public class FlowLayout extends ViewGroup {
    private final int spacing = DisplayUtils.dipToPx(8.0F);

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified width every child fits on one line; otherwise the usable line width
        // is the spec size minus horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // x > 0 puts a child wider than the line on a line of its own instead of breaking
            // before it. Example with maxWidth 300, spacing 8 and children 100 wide: x runs 0,
            // 108, 216, and 216 + 100 = 316 > 300, so the third child wraps.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            // usedWidth is the right edge of the widest line and leaves out the trailing spacing
            // that x carries past the last child.
            usedWidth = Math.max(usedWidth, x + w);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
        // Line heights are only added when a line breaks, so the last line's height is added here.
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in the view's own coordinates, matching the padded maxWidth of onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += lineHeight + spacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
