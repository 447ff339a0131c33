package com.quadavan.movietv.comment.support.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tappable range that keeps the colour its text already has and draws no underline.
 */
public abstract class BaseClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
