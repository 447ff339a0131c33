/*
 * Draws a centred, ellipsized caption with a horizontal line on each side, all with one paint
 * whose alpha follows percent. setPercent jumps to a value and cancels any running animation.
 * animateTo runs a 300 ms ValueAnimator that writes percent directly and redraws on each frame.
 */
package com.quadavan.movietv.main.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quadavan.library.util.DisplayUtils;

/**
 * One line of text under a header title with a line on each side of it. length is the width of
 * both side lines together; percent (0..1) fades the text in and draws the lines out from the
 * text. The text colour is given as RGB; its alpha follows percent.
 */
public class SubtitleView extends View {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int gap = DisplayUtils.dipToPx(8.0F);
    private String text = "";
    private int rgb = 0xFFFFFF;
    private int length;
    private float percent;
    /**
     * Held so that a later setPercent or animateTo can cancel the running animation.
     */
    private ValueAnimator animator;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DisplayUtils.dipToPx(13.0F));
        paint.setStrokeWidth(DisplayUtils.dipToPx(1.0F));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setTextColor(int color) {
        rgb = color & 0xFFFFFF;
        invalidate();
    }

    public void setLength(int length) {
        this.length = length;
        invalidate();
    }

    public void setPercent(float percent) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        this.percent = percent;
        invalidate();
    }

    public void animateTo(float target) {
        // Passing the current value only cancels any running animator, so the new animation starts
        // from what is shown now.
        setPercent(percent);
        animator = ValueAnimator.ofFloat(percent, target);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // percent is clamped to 0..1 first. For example, 0.5 gives 127.5, which rounds to alpha
        // 128. At alpha 0 nothing is drawn at all.
        int alpha = Math.round(Math.max(0f, Math.min(1f, percent)) * 255);
        if (alpha == 0) {
            return;
        }
        // Alpha goes into the top byte over the 24-bit colour kept by setTextColor.
        paint.setColor(alpha << 24 | rgb);
        float side = length / 2f;
        // The text may only use the width left after both lines and both gaps, clamped at 0 when
        // the view is narrower than that.
        float available = Math.max(0, getWidth() - length - gap * 2);
        String shown = TextUtils.ellipsize(text, paint, available, TextUtils.TruncateAt.END).toString();
        float textWidth = paint.measureText(shown);
        float centerX = getWidth() / 2f, centerY = getHeight() / 2f;
        canvas.drawText(shown, centerX - textWidth / 2, centerY - (paint.ascent() + paint.descent()) / 2, paint);
        // Each line grows outward from its gap up to half of length. For example, length 100 at
        // percent 0.5 gives two 25-px lines.
        float lineLength = side * percent;
        if (lineLength > 0) {
            float left = centerX - textWidth / 2 - gap, right = centerX + textWidth / 2 + gap;
            canvas.drawLine(left - lineLength, centerY, left, centerY, paint);
            canvas.drawLine(right, centerY, right + lineLength, centerY, paint);
        }
    }
}
