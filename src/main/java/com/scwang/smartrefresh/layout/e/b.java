package com.scwang.smartrefresh.layout.e;

import android.content.res.Resources;

/**
 * Density conversions.
 */
public class b {

    /** dp to pixels, rounded. */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
