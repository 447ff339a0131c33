/*
 * Drives a 0-to-1 ValueAnimator and relays its start, per-frame progress and end to a listener of
 * type b. The animator is created once in the constructor and restarted by each a(long) call. A
 * no-op listener sits in b until a(b) replaces it, so callbacks never need a null check.
 */
package com.isseiaoki.simplecropview.a;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

@TargetApi(14)
public class c implements ValueAnimator.AnimatorListener, ValueAnimator.AnimatorUpdateListener,
        a {

    private ValueAnimator a;
    private b b = new b() {
        @Override
        public void a() {

        }

        @Override
        public void a(final float scale) {

        }

        @Override
        public void b() {

        }
    };

    public c(Interpolator interpolator) {
        a = ValueAnimator.ofFloat(0.0f, 1.0f);
        a.addListener(this);
        a.addUpdateListener(this);
        a.setInterpolator(interpolator);
    }

    @Override
    public void a(long duration) {
        // A negative duration falls back to 150 ms; zero is passed through unchanged.
        if (duration >= 0) {
            a.setDuration(duration);
        } else {
            a.setDuration(150);
        }
        a.start();
    }

    @Override
    public void a() {
        a.cancel();
    }

    @Override
    public void a(b animatorListener) {
        // Null is ignored, keeping the previous listener.
        if (animatorListener != null) b = animatorListener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        b.a();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        b.b();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel and normal end both map to b(); because cancelling a running ValueAnimator also
        // fires onAnimationEnd, a cancel can deliver b() twice.
        b.b();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        b.a(animation.getAnimatedFraction());
    }
}
