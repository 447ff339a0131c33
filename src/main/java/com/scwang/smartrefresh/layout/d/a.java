package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.h;

/**
 * Told when a refresh layout starts loading more (pulled up far enough, or scrolled to the end).
 */
public interface a {

    void a(h refreshlayout);
}
