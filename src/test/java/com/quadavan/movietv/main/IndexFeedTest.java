/*
 * Checks each block of the index tab's recommend feed. feed() launches the main screen, finds its
 * RecommendFragment, waits until it has items, and keeps the activity in the main field for tests
 * that inspect the main pager. Each test picks a block by its bean class with MainScreenTest.row,
 * which scrolls that row into view. It then taps a text inside the row with MainScreenTest.tap and
 * checks the short class name and extras of the next started intent.
 */
package com.quadavan.movietv.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.MainActivity_;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.bean.ChannelTypeTitle;
import com.quadavan.movietv.main.bean.Feature;
import com.quadavan.movietv.main.bean.FeatureDayHot;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.Navigation;
import com.quadavan.movietv.main.bean.RecommendBanner;
import com.quadavan.movietv.main.bean.RecommendFeature;
import com.quadavan.movietv.main.bean.RecommendSerialize;
import com.quadavan.movietv.main.fragment.RecommendFragment;
import com.quadavan.movietv.main.resp.GetBillboardsResult;
import com.quadavan.movietv.main.resp.GetGuideAndForeshowResult;

import org.junit.Test;

import java.util.List;

import static com.quadavan.movietv.main.MainScreenTest.row;
import static com.quadavan.movietv.main.MainScreenTest.started;
import static com.quadavan.movietv.main.MainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The recommend feed of the index tab and its blocks. */
public class IndexFeedTest extends AppTest {

    /**
     * Set by feed(); it stays null in a test that never calls feed().
     */
    MainActivity_ main;

    RecommendFragment feed() {
        main = MainScreenTest.launchMain();
        // The feed is nested inside the index tab, so the search descends through child fragment
        // managers.
        final RecommendFragment feed = MainScreenTest.fragment(main.getSupportFragmentManager().getFragments(), RecommendFragment.class);
        await("feed", () -> !feed.items.isEmpty());
        return feed;
    }

    @Test
    public void feedMergesTheBlocksThenPagesRecentVideos() {
        final RecommendFragment feed = feed();
        assertTrue(texts(row(feed, Navigation.class)).contains("追剧日历"));
        // Scrolling far past the end is meant to load the next page of recent videos; the test
        // waits until the last item is a video.
        feed.recyclerView.scrollBy(0, 100000);
        await("recent videos", () -> feed.items.get(feed.items.size() - 1) instanceof MainVideoItem);
        // The first text of the channel title row is its heading.
        assertEquals("最近更新", texts(row(feed, ChannelTypeTitle.class)).get(0));
        View video = row(feed, MainVideoItem.class);
        assertEquals("《星海远航》里的五个彩蛋", texts(video).get(0));
        video.performClick();
        Intent next = nextStarted();
        // Short class names are relative to the app package and start with a dot.
        assertEquals(".videoinfo.VideoInfoActivity_", next.getComponent().getShortClassName());
        // The tapped video travels whole as a serializable extra, and its id is 3.
        assertEquals(3L, ((MainVideoItem) next.getSerializableExtra("videoItem")).id);
        // The avatar in the same row opens the uploader's page with targetUid 201 rather than the
        // video.
        video.findViewById(R.id.avatar).performClick();
        next = nextStarted();
        assertEquals(".author.UpMainCreationActivity_", next.getComponent().getShortClassName());
        assertEquals(201L, next.getLongExtra("targetUid", 0));
    }

    @Test
    public void bannerOpensItsVideo() {
        tap(row(feed(), RecommendBanner.class), "《星海远航》里的五个彩蛋");
        Intent next = nextStarted();
        assertEquals(".videoinfo.VideoInfoActivity_", next.getComponent().getShortClassName());
        assertEquals(3L, next.getLongExtra("videoId", 0));
    }

    @Test
    public void navigationCellOpensItsFeatureVideos() {
        tap(row(feed(), Navigation.class), "追剧日历");
        Intent next = nextStarted();
        assertEquals(".main.VideoByTagActivity_", next.getComponent().getShortClassName());
        assertEquals(504L, next.getLongExtra("featureId", 0));
    }

    @Test
    public void guideChangesAndOpensFilms() {
        RecommendFragment feed = feed();
        View guide = row(feed, GetGuideAndForeshowResult.class);
        final List<String> before = texts(guide);
        // The spoiler-free guide entry opens the video screen with type 4 and videoId 5.
        tap(guide, "夏日来信");
        Intent noSpoiler = nextStarted();
        assertEquals(".videoinfo.VideoInfoActivity_", noSpoiler.getComponent().getShortClassName());
        assertEquals(4, noSpoiler.getIntExtra("type", 0));
        assertEquals(5L, noSpoiler.getLongExtra("videoId", 0));
        tap(guide, "换一换");
        // The whole text list of the row is compared, and the row is looked up again rather than
        // reusing the old view, so any change in the shown texts counts.
        await("changed guide", () -> !texts(row(feed, GetGuideAndForeshowResult.class)).equals(before));
        tap(row(feed, GetGuideAndForeshowResult.class), "查看全部");
        Intent next = nextStarted();
        assertEquals(".main.SubjectDetailActivity_", next.getComponent().getShortClassName());
        // "View all" from the guide opens the subject detail screen with type 2.
        assertEquals(2, next.getIntExtra("type", 0));
    }

    @Test
    public void serialBlockOpensEpisodesAndTheTimeline() {
        RecommendFragment feed = feed();
        tap(row(feed, RecommendSerialize.class), "长街十二时");
        Intent next = nextStarted();
        assertEquals(".videoinfo.VideoInfoActivity_", next.getComponent().getShortClassName());
        // articleId arrives as a serializable Long, hence the 105L literal.
        assertEquals(105L, next.getSerializableExtra("articleId"));
        tap(row(feed, RecommendSerialize.class), "全部");
        // started() returns only the short class name, so no extras are checked for the timeline.
        assertEquals(".main.SerializeTimelineActivity_", started());
    }

    @Test
    public void hotCollectionsOpenTheSubjectAndMoreSwitchesToDiscover() {
        RecommendFragment feed = feed();
        tap(row(feed, RecommendFeature.class), "科幻宇宙");
        Intent next = nextStarted();
        assertEquals(".main.SubjectDetailActivity_", next.getComponent().getShortClassName());
        assertEquals(502L, next.getLongExtra("featureId", 0));
        tap(row(feed, RecommendFeature.class), "热门合集");
        // The more link of the hot collections block opens no screen; it moves the main pager to
        // the discover page, index 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void billboardsOpenTheFilmAndTheRank() {
        RecommendFragment feed = feed();
        tap(row(feed, GetBillboardsResult.class), "雾城疑案");
        Intent next = nextStarted();
        assertEquals(".videoinfo.VideoInfoActivity_", next.getComponent().getShortClassName());
        assertEquals(101L, next.getSerializableExtra("articleId"));
        tap(row(feed, GetBillboardsResult.class), "查看全部");
        assertEquals(".main.RankActivity_", started());
    }

    @Test
    public void featureBlocksChangeAndOpenMore() {
        RecommendFragment feed = feed();
        View dayHot = row(feed, FeatureDayHot.class);
        final List<String> before = texts(dayHot);
        tap(dayHot, "换一换");
        // The day-hot block is re-fetched after the change tap, and any difference in its text
        // list counts as changed.
        await("changed day hot", () -> !texts(row(feed, FeatureDayHot.class)).equals(before));
        tap(row(feed, FeatureDayHot.class), "24小时热门");
        assertEquals(".main.RankActivity_", started());
        tap(row(feed, Feature.class), "悬疑烧脑");
        Intent next = nextStarted();
        assertEquals(".main.VideoByTagActivity_", next.getComponent().getShortClassName());
        assertEquals(501L, next.getLongExtra("featureId", 0));
    }

    @Test
    public void serialRowNickOpensItsUploader() {
        View serial = row(feed(), RecommendSerialize.class);
        // The nickname is read from the row and then tapped, so the test does not depend on which
        // uploader the serial block shows.
        tap(serial, ((TextView) serial.findViewById(R.id.nick)).getText().toString().trim());
        assertEquals(".author.UpMainCreationActivity_", started());
    }
}
