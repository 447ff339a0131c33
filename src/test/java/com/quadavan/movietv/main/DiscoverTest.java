package com.quadavan.movietv.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.content.ComponentName;
import com.quadavan.movietv.main.fragment.SubjectCategoryFragment;
import com.quadavan.movietv.main.fragment.SubjectListFragment;
import com.quadavan.movietv.main.fragment.SeriesSubjectsFragment;
import com.quadavan.movietv.main.bean.SubjectCover;
import android.os.Bundle;
import com.quadavan.movietv.main.fragment.VideoByTagFragment;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.fragment.SubjectDetailTabFragment;
import com.quadavan.movietv.main.fragment.SubjectDetailTabListFragment;
import com.quadavan.movietv.main.fragment.SubjectDetailFragment;
import android.widget.PopupWindow;
import org.robolectric.RuntimeEnvironment;
import android.text.TextUtils;
import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.user.UserSession;
import org.robolectric.shadows.ShadowApplication;
import com.quadavan.movietv.main.fragment.FindVideoByCategoryFragment;
import com.quadavan.movietv.main.fragment.SeriesSubjectsFragment_;
import com.quadavan.movietv.WebActivity_;
import com.quadavan.library.activity.PageFrameActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.MainActivity_;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.fragment.DiscoverFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.quadavan.movietv.main.bean.MPItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverTest extends AppTest {

    /** The first shown view with this text, in layout order. */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the view showing the text (or its nearest clickable parent). */
    static void click(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        settle(300);
    }

    /** The shown fragment of the type, searched through child fragments too. */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T c = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (c != null) return c;
        }
        return null;
    }

    /** A guest session, as the main screen makes on the first launch. */
    static void guest() {
        UserSession.guestLogin(RuntimeEnvironment.getApplication());
        await("guest session", () -> !TextUtils.isEmpty(BaseApplication.token));
    }

    /** Opens the discover tab of the main screen. */
    static View discover(MainActivity_ main) {
        click(main.getWindow().getDecorView(), "发现");
        return fragment(main.getSupportFragmentManager(), DiscoverFragment.class).getView();
    }

    /** The titles of the videos listed. */
    static Set<String> videos(List<?> items) {
        Set<String> titles = new HashSet<>();
        for (Object o : items) if (o instanceof MainVideoItem) titles.add(((MainVideoItem) o).title);
        return titles;
    }

    /** The names of the subjects listed. */
    static Set<String> subjects(List<?> items) {
        Set<String> names = new HashSet<>();
        for (Object o : items) if (o instanceof SubjectCover) names.add(((SubjectCover) o).name);
        return names;
    }

    @Test
    public void discoverTab() {
        MainActivity_ main = launch(MainActivity_.class, new Intent());
        final View discover = discover(main);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        await("subject index", () -> texts(discover).containsAll(Arrays.asList("专题", "全部连载", "电影", "悬疑烧脑")));
        click(discover, "找片");
        assertEquals(1, ((ViewPager) discover.findViewById(R.id.viewPager)).getCurrentItem());
        await("film filters", () -> texts(discover).containsAll(Arrays.asList("全部类型", "全部地区")));
    }

    /** The next started activity's class, checked, and its intent. */
    static Intent started(Class<?> type) {
        Intent i = nextStarted();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void subjectIndex() {
        MainActivity_ main = launch(MainActivity_.class, new Intent());
        final View discover = discover(main);
        await("subject index", () -> texts(discover).contains("悬疑烧脑"));
        click(discover, "全部连载");
        assertEquals("app://toAllSerial", started(WebActivity_.class).getStringExtra("url"));
        click(discover, "动漫");
        assertEquals(3, started(CommonListActivity_.class).getIntExtra("subjectType", 0));
        click(discover, "科幻宇宙");
        assertEquals(502, started(SubjectDetailActivity_.class).getLongExtra("featureId", 0));
        RecyclerView list = fragment(main.getSupportFragmentManager(), SubjectCategoryFragment.class).recyclerView;
        list.scrollToPosition(3);
        settle(200);
        click(list, "心情片单");
        Intent series = started(PageFrameActivity.class);
        assertEquals(SeriesSubjectsFragment_.class.getName(), series.getStringExtra(PageFrameActivity.EXTRA_FRAGMENT_CLASS_NAME));
        assertEquals(2, series.getBundleExtra(PageFrameActivity.EXTRA_ARGUMENTS).getLong("sid"));
        list.scrollToPosition(4);
        settle(200);
        click(list, "开怀一笑");
        assertEquals(506, started(SubjectDetailActivity_.class).getLongExtra("featureId", 0));
    }

    /** The names of the films listed. */
    static Set<String> films(List<?> items) {
        Set<String> names = new HashSet<>();
        for (Object o : items) if (o instanceof MPItem) names.add(((MPItem) o).name);
        return names;
    }

    @Test
    public void findFilms() {
        MainActivity_ main = launch(MainActivity_.class, new Intent());
        click(discover(main), "找片");
        final FindVideoByCategoryFragment f = fragment(main.getSupportFragmentManager(), FindVideoByCategoryFragment.class);
        await("films", () -> films(f.items).contains("雾城疑案"));
        click(f.getView(), "剧集");
        await("series only", () -> films(f.items).equals(new HashSet<>(Arrays.asList("长街十二时", "法医笔记", "春风又起"))));
        click(f.getView(), "科幻");
        await("no result", () -> texts(f.getView()).contains("没有找到相关内容"));
        assertTrue(texts(f.getView()).contains("全部地区"));
    }

    @Test
    public void subjectDetail() {
        guest();
        Intent intent = SubjectDetailActivity_.intent(RuntimeEnvironment.getApplication()).setTitleString("悬疑烧脑")
                .setFeatureId(501).setSynopsis("看完要想三天的故事。").get();
        SubjectDetailActivity_ a = launch(SubjectDetailActivity_.class, intent);
        final SubjectDetailFragment f = fragment(a.getSupportFragmentManager(), SubjectDetailFragment.class);
        await("films", () -> films(f.items).equals(new HashSet<>(Arrays.asList("雾城疑案", "法医笔记", "深海之下"))));
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("悬疑烧脑", "共3部")));
        click(f.getView(), "筛选");
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(filter.getContentView(), "有片源");
        click(filter.getContentView(), "确定");
        await("films with a source", () -> films(f.items).equals(Collections.singleton("雾城疑案")));
        assertTrue(texts(f.getView()).contains("共1部"));
    }

    @Test
    public void newFilmExpress() {
        guest();
        SubjectDetailTabActivity_ a = launch(SubjectDetailTabActivity_.class,
                SubjectDetailTabActivity_.intentBuilder(RuntimeEnvironment.getApplication()).setType(1).setFragmentType(1).get());
        final SubjectDetailTabListFragment all = fragment(a.getSupportFragmentManager(), SubjectDetailTabListFragment.class);
        await("all new films", () -> films(all.items).size() == 10);
        click(a.getWindow().getDecorView(), "剧集");
        await("series tab", () -> a.viewPager.getCurrentItem() == 2);
        final SubjectDetailTabFragment series = (SubjectDetailTabFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + a.viewPager.getId() + ":2");
        await("new series", () -> films(series.items).equals(new HashSet<>(Arrays.asList("长街十二时", "法医笔记", "春风又起"))));
    }

    @Test
    public void videosByFeature() {
        guest();
        VideoByTagActivity_ a = launch(VideoByTagActivity_.class,
                VideoByTagActivity_.intentBuilder(RuntimeEnvironment.getApplication()).setTitle("追剧日历").setFeatureId(504).get());
        final VideoByTagFragment f = fragment(a.getSupportFragmentManager(), VideoByTagFragment.class);
        await("videos", () -> videos(f.items).equals(new HashSet<>(Arrays.asList(
                "《长街十二时》第1集解说", "《长街十二时》第2集解说", "《长街十二时》第3集解说"))));
        assertTrue(texts(a.getWindow().getDecorView()).contains("追剧日历"));
    }

    @Test
    public void subjectsByTypeAndSeries() {
        guest();
        CommonListActivity_ a = launch(CommonListActivity_.class,
                CommonListActivity_.intentBuilder(RuntimeEnvironment.getApplication()).title("电影").subjectType(1).get());
        final SubjectListFragment byType = fragment(a.getSupportFragmentManager(), SubjectListFragment.class);
        await("film subjects", () -> subjects(byType.items).equals(new HashSet<>(Arrays.asList("悬疑烧脑", "科幻宇宙", "温暖治愈", "开怀一笑"))));
        click(byType.getView(), "开怀一笑");
        assertEquals(506, started(SubjectDetailActivity_.class).getLongExtra("featureId", 0));

        Bundle args = new Bundle();
        args.putString("title", "心情片单");
        args.putLong("sid", 2);
        PageFrameActivity.launch(a, SeriesSubjectsFragment_.class.getName(), args);
        PageFrameActivity page = launch(PageFrameActivity.class, nextStarted());
        final SeriesSubjectsFragment series = fragment(page.getSupportFragmentManager(), SeriesSubjectsFragment.class);
        await("series subjects", () -> subjects(series.items).equals(new HashSet<>(Arrays.asList("温暖治愈", "追剧日历", "新番推荐"))));
        assertTrue(texts(series.getView()).contains("心情片单"));
    }
}
