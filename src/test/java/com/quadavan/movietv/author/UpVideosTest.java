/*
 * Tests two ways of reaching an UP's videos. In one, a category header on the UP home page opens
 * that category's full list in a PageFrameActivity. In the other, the subscriber screen opens the
 * UP video list screen. Both start as a guest. Each waits for header text first and then for the
 * list fragment's item count.
 */
package com.quadavan.movietv.author;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.fragment.UpClassifyVideosFragment;
import com.quadavan.movietv.author.fragment.UpMainVideoListFragment;
import com.quadavan.movietv.group.BarTest;
import com.quadavan.movietv.user.SubscriberActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The UP's videos of one category; the UP video list screen. */
public class UpVideosTest extends AppTest {

    @Test
    public void categoryHeaderOpensAllVideosOfThatCategory() {
        BarTest.startAsGuest();
        final UpMainCreationActivity_ a = launch(UpMainCreationActivity_.class,
                UpMainCreationActivity_.intentBuilder(RuntimeEnvironment.getApplication()).targetUid(203).get());
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        // "9个视频" appearing means the category headers have loaded with their counts.
        await("categories", () -> texts(a.getWindow().getDecorView()).contains("9个视频"));
        // Clicks titleLl on every UpClassifyVideosFragment that is present. The category page is
        // then taken as the next started intent.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof UpClassifyVideosFragment) f.getView().findViewById(R.id.titleLl).performClick();
        }
        final PageFrameActivity page = launch(PageFrameActivity.class, nextStarted());
        // The page's first fragment is assumed to be the category list. The cast fails if it is
        // anything else.
        final BaseListFragment list = (BaseListFragment) page.getSupportFragmentManager().getFragments().get(0);
        await("category videos", () -> list.items.size() == 9);
        assertTrue(texts(page.getWindow().getDecorView()).contains("动漫酱·动漫解说 (9)"));
    }

    @Test
    public void videoListScreenShowsAllOfTheUpsVideos() {
        BarTest.startAsGuest();
        // The video list screen is opened the way the user reaches it, through textView2 on the
        // subscriber screen for UP 202.
        Intent chat = SubscriberActivity_.intentBuilder(RuntimeEnvironment.getApplication()).setUpid(202).get();
        launch(SubscriberActivity_.class, chat).findViewById(R.id.textView2).performClick();
        final UpMainVideoListActivity_ a = launch(UpMainVideoListActivity_.class, nextStarted());
        final TextView title = (TextView) a.findViewById(R.id.custom_title_name);
        await("title", () -> "放映员老周".equals(title.getText().toString()));
        // The follow button stays hidden on this screen.
        assertEquals(View.GONE, a.findViewById(R.id.isFollow).getVisibility());
        assertTrue(texts(a.getWindow().getDecorView()).contains("全部"));
        Fragment first = a.getSupportFragmentManager().getFragments().get(0);
        // The cast checks that the first fragment is the UP video list. The test then waits for UP
        // 202's five videos.
        final BaseListFragment all = (UpMainVideoListFragment) first;
        await("all videos", () -> all.items.size() == 5);
    }
}
