/*
 * An int overload that rounds through DisplayUtils.dipToPx at the system density.
 */
package com.quadavan.library.util;

public class DensityUtils {

    public static int dipToPx(int dip) {
        return DisplayUtils.dipToPx(dip);
    }
}
