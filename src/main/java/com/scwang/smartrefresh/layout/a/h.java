package com.scwang.smartrefresh.layout.a;

/**
 * A pull-to-refresh / load-more layout, as its listeners and footer see it.
 */
public interface h {

    /** Ends a refresh or load-more that is running, as a success. */
    void a();

    /** Ends a refresh or load-more that is running. */
    void a(boolean success);
}
