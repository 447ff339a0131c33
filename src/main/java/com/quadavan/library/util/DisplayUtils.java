/*
 * Screen metrics from the system resources: sizes taken once at class load, dip-to-pixel
 * conversion and the status bar height.
 */
package com.quadavan.library.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static int screenWidth;
    public static int screenHeight;

    static {
        // Read once at class load, so a later rotation does not update these values here.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int dipToPx(float dip) {
        // Adding 0.5 rounds to nearest: 10 dip at density 2.75 is 27.5, giving 28.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** 0 when the system has no status bar dimension. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
