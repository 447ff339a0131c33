/*
 * Draws one dot per page for the ViewPager bound through setViewPager(). The pager's page-change
 * listener updates current and redraws the row. Nothing is drawn until a pager with an adapter is
 * set, and the dot count is read from the adapter on every draw.
 */
package com.quadavan.movietv.comment.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.quadavan.library.util.DisplayUtils;

/**
 * A centred row of dots, one per page of the pager; the current page's dot is filled white.
 */
public class CirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = DisplayUtils.dipToPx(3.0F);
    private final float distance = DisplayUtils.dipToPx(12.0F);
    private ViewPager viewPager;
    private int current;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unhooks the previous pager first so it can no longer move the dots. initialPosition sets the
     * filled dot because onPageSelected only fires on later changes.
     */
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        current = initialPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Centres the row. With 3 pages and 12dp spacing, the dots sit 12dp left of centre, at the
        // centre, and 12dp right of centre.
        float x = getWidth() / 2f - (count - 1) * distance / 2, y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Other pages get white at half alpha (ARGB 0x80).
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * distance, y, radius, paint);
        }
    }
}
