/*
 * Adds no behaviour of its own to FrameLayout; both constructors only forward to it, and the
 * second allows inflation from XML.
 */
package com.quadavan.movietv.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The channel list's banner header view.
 */
public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
