/*
 * Draws three balls side by side, centered in the view. Calling a() records a start time and
 * invalidates; while the start time is set, onDraw gives each ball a scale from the elapsed time
 * and posts the next frame, so the animation drives itself. Calling b() clears the start time and
 * the next draw shows full-size balls in the normal color.
 */
package com.scwang.smartrefresh.layout.footer.ballpulse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.e.b;

/**
 * Three balls; while animating each grows and shrinks in turn in the animating color.
 */
public class BallPulseView extends View {

    /**
     * Length of one pulse in milliseconds.
     */
    private static final long PERIOD = 750;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = b.a(4);
    private final float space = b.a(4);
    private int normalColor = 0xffeeeeee;
    private int animatingColor = 0xffe75946;
    /**
     * -1 means stopped; a() sets it only when stopped, so calling a() again does not restart the
     * pulse.
     */
    private long startTime = -1;

    public BallPulseView(Context context) {
        super(context);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setAnimatingColor(int color) {
        animatingColor = color;
        invalidate();
    }

    /** Starts the pulse. */
    public void a() {
        if (startTime < 0) {
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    /** Stops the pulse and shows the balls still. */
    public void b() {
        startTime = -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three diameters and two gaps: with 4dp radius and space, 6×4 + 2×4 = 32dp wide and 8dp
        // high.
        int width = (int) (radius * 6 + space * 2);
        int height = (int) (radius * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean animating = startTime >= 0;
        paint.setColor(animating ? animatingColor : normalColor);
        // Center of the first ball: the middle minus one diameter and one gap, so the middle ball
        // sits at the center.
        float x = getWidth() / 2f - radius * 2 - space;
        float y = getHeight() / 2f;
        long elapsed = animating ? SystemClock.uptimeMillis() - startTime : 0;
        for (int i = 0; i < 3; i++) {
            float scale = 1;
            if (animating) {
                // Each ball lags the one before it by a fifth of the period.
                float phase = ((elapsed + PERIOD - i * PERIOD / 5) % PERIOD) / (float) PERIOD;
                // Scale runs from 1 at phase 0 down to 0.3 at phase 0.5 and back; e.g. at elapsed
                // 0 the ball at index 1 has phase 600/750 = 0.8 and scale 0.3 + 0.7 × 0.6 = 0.72.
                scale = 0.3f + 0.7f * Math.abs(1 - 2 * phase);
            }
            canvas.drawCircle(x + i * (radius * 2 + space), y, radius * scale, paint);
        }
        if (animating) {
            // Asks for another frame each draw until b() clears startTime.
            postInvalidateOnAnimation();
        }
    }
}
