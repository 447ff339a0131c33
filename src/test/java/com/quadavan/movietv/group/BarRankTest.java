/*
 * Opens the fans ranking for UP 201 as a guest, waits for the rank text 第1名, and checks the score
 * prefix and the rules link. Clicking the rank text starts a PageFrameActivity whose first
 * fragment is a BaseListFragment, launched from the captured intent, which lists the site-wide bar
 * ranking.
 */
package com.quadavan.movietv.group;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.R;
import com.quadavan.movietv.group.activity.BarRankActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A bar's fans ranking with its rules and the site-wide bar ranking opened from it. */
public class BarRankTest extends AppTest {

    @Test
    public void fansRankingLeadsToSiteRanking() {
        BarTest.startAsGuest();
        final BarRankActivity_ a = launch(BarRankActivity_.class, BarRankActivity_.intent(RuntimeEnvironment.getApplication()).putUpId(201).get());
        // The rank loads asynchronously, so the text is awaited before the other views are read.
        await("rank", () -> "第1名".equals(((TextView) a.findViewById(R.id.rankTxt)).getText().toString()));
        assertTrue(((TextView) a.findViewById(R.id.jifenTxt)).getText().toString().startsWith("总分："));
        a.findViewById(R.id.wenhao).performClick();
        assertTrue(nextStarted().getStringExtra("url").endsWith("?page=bbs-explain"));
        a.findViewById(R.id.rankTxt).performClick();
        PageFrameActivity page = launch(PageFrameActivity.class, nextStarted());
        Fragment f = page.getSupportFragmentManager().getFragments().get(0);
        final BaseListFragment ranking = (BaseListFragment) f;
        // At least four rather than exactly four, so the check keeps passing if more bars are
        // seeded.
        await("site ranking", () -> ranking.items.size() >= 4);
        assertTrue(texts(page.getWindow().getDecorView()).contains("小熊影院"));
    }
}
