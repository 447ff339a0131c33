/*
 * Sets left and right divider sizes on MainVideoItem entries, alternating positions along each run
 * of consecutive items. Any other entry ends the run, so the next item starts again in the first
 * position.
 */
package com.quadavan.movietv.main.view;

import com.quadavan.library.util.DensityUtils;
import com.quadavan.movietv.MpApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.MainVideoItem;

import java.util.List;

public class VideoDividerHelper {


    public static  void setDividers(List<?> list){
        setDividers(list, MpApplication.appContext.getResources().getDimensionPixelSize(R.dimen.videoMainItemDivider));
    }

    public static void setDividers(List<?> list, int dividerSize) {
        if (list != null) {
            int outDivider = DensityUtils.dipToPx(12);
            // Example: dividerSize 20 gives 10. Items A, B, C then get A left 12 dp right 10, B
            // left 10 right 12 dp, and C the same as A.
            int dividerInterval = dividerSize / 2;
            int childCount = 0;
            for (Object o : list) {
                if (o instanceof MainVideoItem) {
                    childCount++;
                    if (childCount % 2 == 1) {
                        ((MainVideoItem) o).rightDivider = dividerInterval;
                        ((MainVideoItem) o).leftDivider = outDivider;
                    } else {
                        ((MainVideoItem) o).rightDivider = outDivider;
                        ((MainVideoItem) o).leftDivider = dividerInterval;
                    }
                } else {
                    childCount = 0;
                }
            }
        }
    }
}
