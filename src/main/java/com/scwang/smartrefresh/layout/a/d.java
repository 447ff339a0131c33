package com.scwang.smartrefresh.layout.a;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The load-more footer of a refresh layout: told of each pull-up step and state change.
 */
public interface d {

    /** Whether the footer follows horizontal drags. */
    boolean a();

    /** Once, after the layout has measured the footer. */
    void a(g kernel, int height, int extendHeight);

    void a(float percentX, int offsetX, int offsetMax);

    /** While the user pulls up: percent is offset / footerHeight. */
    void a(float percent, int offset, int footerHeight, int extendHeight);

    /** While the footer moves back after release. */
    void b(float percent, int offset, int footerHeight, int extendHeight);

    /** Loading starts. */
    void a(h layout, int footerHeight, int extendHeight);

    void a(h refreshLayout, RefreshState oldState, RefreshState newState);

    /** Loading ends; returns how many milliseconds the layout waits before closing the footer. */
    int a(h layout, boolean success);

    void setPrimaryColors(int... colors);

    @NonNull
    View getView();

    SpinnerStyle getSpinnerStyle();
}
