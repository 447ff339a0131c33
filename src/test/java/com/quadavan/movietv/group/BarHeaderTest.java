/*
 * Opens the bar of UP 202 as a guest and checks the header's latest-videos strip and its links.
 * openBar waits until barDetail is set and then settles briefly so the header's views finish
 * updating. The strip has six items: the first opens a video's info page, and the one at position
 * 5 opens a PageFrameActivity hosting VideoListFragment_, which loads five videos. The second test
 * checks the rules page link and the owner's home.
 */
package com.quadavan.movietv.group;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.fragment.VideoListFragment_;
import com.quadavan.movietv.group.activity.BarActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The bar header's latest videos and all the UP's videos; the bar rules page and the owner's home. */
public class BarHeaderTest extends AppTest {

    static BarActivity_ openBar() {
        BarTest.startAsGuest();
        final BarActivity_ a = launch(BarActivity_.class, BarActivity_.intent(RuntimeEnvironment.getApplication()).putUpId(202).get());
        await("header", () -> a.barDetail != null);
        // A short settle lets the header's lists finish binding after barDetail is set.
        settle(200);
        return a;
    }

    @Test
    public void moreAfterLatestVideosListsAllOfTheUpsVideos() {
        RecyclerView videos = (RecyclerView) openBar().findViewById(R.id.videosRcv);
        // Six items, of which position 5 opens the full list below.
        assertEquals(6, videos.getAdapter().getItemCount());
        videos.getChildAt(0).performClick();
        assertEquals(".videoinfo.VideoInfoActivity_", nextStarted().getComponent().getShortClassName());
        // Scrolling first makes position 5 laid out; findViewHolderForAdapterPosition returns null
        // for a position without a view.
        videos.scrollToPosition(5);
        settle(200);
        videos.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent more = nextStarted();
        assertEquals(VideoListFragment_.class.getName(), more.getStringExtra(PageFrameActivity.EXTRA_FRAGMENT_CLASS_NAME));
        final PageFrameActivity list = launch(PageFrameActivity.class, more);
        final BaseListFragment all = (BaseListFragment) list.getSupportFragmentManager().getFragments().get(0);
        // The full list awaits five videos from the server.
        await("all videos", () -> all.items.size() == 5);
        assertTrue(texts(list.getWindow().getDecorView()).contains("视频列表"));
    }

    @Test
    public void rulesAndOwnersHomeOpenFromTheHeader() {
        BarActivity_ a = openBar();
        a.findViewById(R.id.wenhao).performClick();
        assertTrue(nextStarted().getStringExtra("url").endsWith("?page=bbs-explain"));
        a.findViewById(R.id.headSdv).performClick();
        Intent home = nextStarted();
        assertEquals(".author.UpMainCreationActivity_", home.getComponent().getShortClassName());
        // The owner's home is opened with the bar's own UP id, 202.
        assertEquals(202, home.getLongExtra("targetUid", 0));
    }
}
