/*
 * Walks the index tab's channel pages inside MainActivity_. channel launches the main screen, taps
 * a channel tab by its label and finds the shown page's list fragment by the tag
 * FragmentPagerAdapter gives its pages, then waits for items. The main activity is kept in main
 * for later lookups. Rows are found by item class through MainScreenTest.row, and started returns
 * the short class name of the activity a tap started. Inline playback is read from
 * GSYVideoManager's play position.
 */
package com.quadavan.movietv.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quadavan.library.BaseListFragment;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.MainActivity_;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.SerializeSubscribe;
import com.quadavan.movietv.main.bean.TwoPlusOne;
import com.quadavan.movietv.main.fragment.DiscoverFragment;
import com.quadavan.movietv.main.fragment.IndexFragment;
import com.quadavan.movietv.main.resp.GetBillboardsResult;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.quadavan.movietv.main.MainScreenTest.fragment;
import static com.quadavan.movietv.main.MainScreenTest.row;
import static com.quadavan.movietv.main.MainScreenTest.started;
import static com.quadavan.movietv.main.MainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The index tab's channels: mini theater, movies with inline playback, series and animation; my series subscriptions. */
public class ChannelTest extends AppTest {

    /**
     * Set by channel, so a test must call channel before using it.
     */
    MainActivity_ main;

    BaseListFragment channel(String tab) {
        main = MainScreenTest.launchMain();
        IndexFragment index = fragment(main.getSupportFragmentManager().getFragments(), IndexFragment.class);
        tap(index.getView(), tab);
        ViewPager pager = (ViewPager) index.getView().findViewById(R.id.viewPager);
        final BaseListFragment list = (BaseListFragment) index.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        await(tab, () -> !list.items.isEmpty());
        return list;
    }

    @Test
    public void miniTheaterChangesOpensFilmsAndFindsFilms() {
        final BaseListFragment movies = channel("电影");
        View block = row(movies, TwoPlusOne.class);
        // The row's texts before the change, compared after 换一换.
        final List<String> before = texts(block);
        block.findViewById(R.id.oneLayout).performClick();
        assertEquals(".videoinfo.VideoInfoActivity_", started());
        tap(block, "换一换");
        // The change is async, so texts are polled until they differ from before.
        await("changed films", () -> !texts(row(movies, TwoPlusOne.class)).equals(before));
        tap(row(movies, TwoPlusOne.class), "找片");
        // 找片 switches the main pager to page 1 and the discover page's own pager to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        DiscoverFragment discover = fragment(main.getSupportFragmentManager().getFragments(), DiscoverFragment.class);
        assertEquals(1, ((ViewPager) discover.getView().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void movieChannelPlaysInlineAndStopsOnTabChange() {
        final BaseListFragment movies = channel("电影");
        // A large scroll reaches the list's end and loads more, until the last item is a movie
        // video.
        movies.recyclerView.scrollBy(0, 100000);
        await("movie videos", () -> movies.items.get(movies.items.size() - 1) instanceof MainVideoItem);
        View movie = row(movies, MainVideoItem.class);
        assertEquals("《笑破天际》爆笑名场面", texts(movie).get(0));
        movie.findViewById(R.id.videoPlayer).findViewById(R.id.start).performClick();
        // A position of 0 or more means a row is playing.
        assertTrue(GSYVideoManager.instance().getPlayPosition() >= 0);
        tap(main.findViewById(R.id.drawerLayout), "发现");
        // Leaving the tab stops playback, so the position returns to -1.
        assertEquals(-1, GSYVideoManager.instance().getPlayPosition());
        movie.performClick();
        Intent next = nextStarted();
        assertEquals(".videoinfo.VideoInfoActivity_", next.getComponent().getShortClassName());
    }

    @Test
    public void seriesAndAnimationChannels() {
        final BaseListFragment series = channel("电视剧");
        View subscribe = row(series, SerializeSubscribe.class);
        // As a guest, the subscribe row offers 马上登录, which opens the login screen.
        tap(subscribe, "马上登录");
        assertEquals(".user.activity.LoginActivity_", started());
        tap(row(series, GetBillboardsResult.class), "长街十二时");
        assertEquals(".videoinfo.VideoInfoActivity_", started());
        tap(row(series, GetBillboardsResult.class), "查看全部");
        Intent next = nextStarted();
        assertEquals(".main.SerializeTimelineActivity_", next.getComponent().getShortClassName());
        // The first text of the series channel's video row is its title.
        assertEquals("《长街十二时》第3集解说", texts(row(series, MainVideoItem.class)).get(0));
        IndexFragment index = fragment(main.getSupportFragmentManager().getFragments(), IndexFragment.class);
        tap(index.getView(), "动画");
        ViewPager pager = (ViewPager) index.getView().findViewById(R.id.viewPager);
        final BaseListFragment animation = (BaseListFragment) index.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":3");
        await("animation", () -> !animation.items.isEmpty());
        animation.recyclerView.scrollBy(0, 100000);
        // Both conditions are needed: the last item must be a video and the page must show that
        // title.
        await("animation videos", () -> animation.items.get(animation.items.size() - 1) instanceof MainVideoItem
                && texts(animation.getView()).toString().contains("猫咪侦探社"));
    }

    @Test
    public void mySeriesSubscriptions() {
        BaseListFragment series = channel("电视剧");
        signIn("追剧人");
        // subscribe fires the call without an observer; the settle below gives it time to finish.
        ApiFactory.getInstance(RuntimeEnvironment.getApplication()).getService().addSerial(105, 204, 9, 3, 0).subscribe();
        settle(300);
        // 电视剧追更 opens the signed-in user's subscriptions.
        tap(row(series, SerializeSubscribe.class), "电视剧追更");
        final PageFrameActivity mine = launch(PageFrameActivity.class, nextStarted());
        await("my series", () -> texts(mine.getWindow().getDecorView()).contains("长街十二时"));
        assertTrue(texts(mine.getWindow().getDecorView()).contains("我的追更"));
    }

    @Test
    public void movieRowOffersTheFollowButton() {
        final BaseListFragment movies = channel("电影");
        movies.recyclerView.scrollBy(0, 100000);
        await("movie videos", () -> movies.items.get(movies.items.size() - 1) instanceof MainVideoItem);
        // The follow button must be visible on a movie video row.
        assertEquals(View.VISIBLE, row(movies, MainVideoItem.class).findViewById(R.id.follow).getVisibility());
    }

    @Test
    public void miniTheaterKeepsChangedFilmsOnRebind() {
        final BaseListFragment movies = channel("电影");
        final List<String> before = texts(row(movies, TwoPlusOne.class));
        tap(row(movies, TwoPlusOne.class), "换一换");
        await("changed films", () -> !texts(row(movies, TwoPlusOne.class)).equals(before));
        List<String> changed = texts(row(movies, TwoPlusOne.class));
        // Forcing a rebind must keep the changed films, not bring back the ones shown before 换一换.
        movies.recyclerView.getAdapter().notifyDataSetChanged();
        assertEquals(changed, texts(row(movies, TwoPlusOne.class)));
    }
}
