package com.isseiaoki.simplecropview.a;

/**
 * An animation run from 0 to 1 that reports its progress to a b.
 */
public interface a {

    /**
     * Starts the run; a negative duration means the default length.
     */
    void a(long duration);

    void a();

    void a(b animatorListener);
}
