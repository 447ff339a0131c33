package com.quadavan.movietv.common.image;

import android.animation.ObjectAnimator;
import android.view.View;

import com.quadavan.library.util.DisplayUtils;

public class ShakeAnimator {

    /**
     * A short sideways shake of the view, to point at a field left empty; the caller starts it.
     */
    public static ObjectAnimator shake(View view) {
        float d = DisplayUtils.dipToPx(8.0F);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, -d, d, -d, d, -d / 2, d / 2, 0);
        animator.setDuration(500);
        return animator;
    }
}
