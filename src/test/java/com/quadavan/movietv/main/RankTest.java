/*
 * Opens the chart screen on its second tab as a guest, finds the tab the user sees, waits for its
 * list to load, and checks that a known video title appears on screen.
 */
package com.quadavan.movietv.main;

import android.support.v4.app.Fragment;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.group.BarTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The video charts: the week tab lists the chart's videos. */
public class RankTest extends AppTest {

    @Test
    public void weekChartLists() {
        BarTest.startAsGuest();
        RankActivity_ a = launch(RankActivity_.class, RankActivity_.builder(RuntimeEnvironment.getApplication()).setIndex(1).get());
        BaseListFragment week = null;
        // The fragment manager can hold several tabs at once, so the visible one is picked by its
        // user-visible hint, and the last match wins.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) week = (BaseListFragment) f;
        }
        // The lambda below needs a final copy of the loop result.
        final BaseListFragment shown = week;
        await("chart", () -> !shown.items.isEmpty());
        assertTrue(texts(a.getWindow().getDecorView()).contains("《星海远航》里的五个彩蛋"));
    }
}
