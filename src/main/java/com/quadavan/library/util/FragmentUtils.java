package com.quadavan.library.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quadavan.library.Scrollable;

/** A tap on the selected tab scrolls the shown list fragment of that manager back to the top. */
public class FragmentUtils {

    public static void notifyReselected(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()
                    && fragment instanceof Scrollable) {
                ((Scrollable) fragment).scrollToTop();
            }
        }
    }

    public static void onTabReselected(FragmentManager fragmentManager) {
        notifyReselected(fragmentManager);
    }
}
