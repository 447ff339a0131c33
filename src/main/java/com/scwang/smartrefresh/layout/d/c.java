package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.h;

/**
 * Told when the user has pulled a refresh layout far enough down and let go.
 */
public interface c {

    void a_(h refreshlayout);
}
