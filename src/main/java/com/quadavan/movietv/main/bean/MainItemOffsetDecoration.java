/*
 * Builds SpacingItemDecoration instances from the same dp values. The boolean overload differs
 * only in passing the 5dp gap as the sixth argument when hasTOP is set.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.recyclerview.SpacingItemDecoration;
import com.quadavan.library.util.DisplayUtils;

public class MainItemOffsetDecoration {
    public static SpacingItemDecoration create() {
        int _16 = DisplayUtils.dipToPx(12);
        // Half of 5dp, rounded half up: at 15px it gives 7.5 + 0.5 = 8.
        int margin = (int) (DisplayUtils.dipToPx(5) * 1f / 2 + 0.5f);
        return new SpacingItemDecoration(_16, 0, _16, 0, margin, 0, margin, 0, false);
    }
    public static SpacingItemDecoration create(boolean hasTOP) {
        int _16 = DisplayUtils.dipToPx(12);
        int marginTop = DisplayUtils.dipToPx(5);
        int margin = (int) (marginTop * 1f / 2 + 0.5f);
        return new SpacingItemDecoration(_16, 0, _16, 0, margin, hasTOP ? marginTop : 0, margin, 0, false);

    }


}
