/*
 * Runs the same start/progress/end listener calls as a polling loop instead of a ValueAnimator: a
 * single-thread scheduled executor ticks every 33 ms (1000 / 30 rounded) and derives progress from
 * SystemClock uptime since start. Listener callbacks therefore run on that executor's thread, not
 * the caller's. Flag c tells whether a run is in progress, and each a(long) shuts the previous
 * executor down before scheduling a new one.
 */
package com.isseiaoki.simplecropview.a;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class d implements a {

    private static final int e = Math.round(1000.0f / 30.0f);
    boolean c = false;
    ScheduledExecutorService a;
    long b;
    long d_3;
    private Interpolator f;
    private b g = new b() {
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

    public d(Interpolator interpolator) {
        this.f = interpolator;
    }

    @Override
    public void a(long duration) {
        if (duration >= 0) {
            this.d_3 = duration;
        } else {
            this.d_3 = 150;
        }
        c = true;
        g.a();
        b = SystemClock.uptimeMillis();
        if (a != null) a.shutdown();
        a = Executors.newSingleThreadScheduledExecutor();
        a.scheduleAtFixedRate(h, 0L, e, TimeUnit.MILLISECONDS);
    }

    @Override
    public void a() {
        c = false;
        // Valid only after a(long) has run, since the executor is created there; b() is called
        // even if the run already finished.
        a.shutdown();
        g.b();
    }

    @Override
    public void a(b animatorListener) {
        if (animatorListener != null) g = animatorListener;
    }

    private final Runnable h = new Runnable() {
        @Override
        public void run() {
            final long elapsed = SystemClock.uptimeMillis() - b;
            if (elapsed > d_3) {
                c = false;
                g.b();
                a.shutdown();
                return;
            } else {
                // Progress is elapsed/duration through the interpolator, capped at 1; e.g. 75 ms
                // into a 150 ms run passes 0.5. A zero duration maps straight to 1.0, so a tick at
                // elapsed 0 reports full progress and the next tick ends the run.
                final float scale = Math.min(f.getInterpolation(d_3 == 0 ? 1.0f : (float) elapsed / d_3), 1.0f);
                g.a(scale);
            }
        }
    };
}
