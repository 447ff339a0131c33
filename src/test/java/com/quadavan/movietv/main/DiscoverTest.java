/*
 * Exercises the discover tab and the screens it opens, under Robolectric. Each test either
 * launches the main screen and taps through it, or builds an intent for a single screen and
 * launches it. It then waits on the screen fragment's item list or its visible texts, taps views
 * by the text they show, and checks the class and extras of the next started intent. Tests that
 * open a screen directly call guest() first, so a token exists before the screen loads. The static
 * helpers here (find, click, fragment, started) are also imported by FollowingTest. Expected names
 * are mostly compared as sets, so list order only matters where order() is used.
 */
package com.quadavan.movietv.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.MainActivity_;
import com.quadavan.movietv.MpApplication;
import com.quadavan.movietv.R;
import com.quadavan.movietv.WebActivity_;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.RecommendSerializeItem;
import com.quadavan.movietv.main.bean.SubjectCover;
import com.quadavan.movietv.main.db.remote.NewestResourceList;
import com.quadavan.movietv.main.fragment.DiscoverFragment;
import com.quadavan.movietv.main.fragment.FindVideoByCategoryFragment;
import com.quadavan.movietv.main.fragment.HejiDetailFragment;
import com.quadavan.movietv.main.fragment.HejiDetailFragment_;
import com.quadavan.movietv.main.fragment.PyNewListFragment;
import com.quadavan.movietv.main.fragment.PyNewListFragment_;
import com.quadavan.movietv.main.fragment.SerializeAllFragment;
import com.quadavan.movietv.main.fragment.SerializeListFragment;
import com.quadavan.movietv.main.fragment.SeriesFragment;
import com.quadavan.movietv.main.fragment.SeriesSubjectsFragment;
import com.quadavan.movietv.main.fragment.SeriesSubjectsFragment_;
import com.quadavan.movietv.main.fragment.SubjectCategoryFragment;
import com.quadavan.movietv.main.fragment.SubjectDetailFragment;
import com.quadavan.movietv.main.fragment.SubjectDetailTabFragment;
import com.quadavan.movietv.main.fragment.SubjectDetailTabListFragment;
import com.quadavan.movietv.main.fragment.SubjectListFragment;
import com.quadavan.movietv.main.fragment.VideoByTagFragment;
import com.quadavan.movietv.user.UserSession;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab and the subject, film, resource and serial screens it leads to. */
public class DiscoverTest extends AppTest {

    /** The first shown view with this text, in layout order. */
    static View find(View v, String text) {
        // A view that is not VISIBLE ends the search for its whole subtree, so a visible label
        // inside a hidden parent is never found.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The shown text is trimmed and then compared exactly: a label padded with spaces matches,
        // but a longer text that merely contains the target does not.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            // Depth first, children in index order, so the first match in layout order wins over
            // later matches elsewhere in the tree.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        // Callers such as click use the result directly, so a text that is not on screen ends the
        // test with an exception there.
        return null;
    }

    /** Taps the view showing the text (or its nearest clickable parent). */
    static void click(View root, String text) {
        // From the matched label the walk climbs parents until one is clickable. For example, a
        // TextView inside a list row is tapped through the row when only the row takes clicks.
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Callers read views and started intents right after click returns, so the settle here is
        // what lets the tap's effects show before the next lookup.
        settle(300);
    }

    /** The fragment of the type, searched through child fragments too. */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        // Depth first: a fragment of the type is returned before any child of a later sibling is
        // looked at.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Child managers are read only from added fragments, so detached pages left in a
            // pager's manager are skipped rather than searched.
            T c = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (c != null) return c;
        }
        // null when no fragment of the type is found at any depth; callers that read a field or
        // getView() from the result need it to be present.
        return null;
    }

    /** The next activity the app started, checked to be of the type. */
    static Intent started(Class<?> type) {
        // The full class name is compared, so the intent must carry an explicit component; an
        // intent without one fails here.
        Intent i = nextStarted();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The latest popup's content. */
    static View popup() {
        // Only the most recently shown popup is returned, so a screen that opens a filter and then
        // a sort menu is read one popup at a time, right after each tap.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A guest session, as the main screen makes on the first launch. */
    static void guest() {
        UserSession.guestLogin(RuntimeEnvironment.getApplication());
        // Tests that launch a screen directly depend on this wait so the screen's requests are
        // made with a token already set.
        await("guest session", () -> !TextUtils.isEmpty(BaseApplication.token));
    }

    /** Opens the discover tab of the main screen. */
    static View discover(MainActivity_ main) {
        // The bottom label is tapped first so the DiscoverFragment exists and is shown; its root
        // view is then returned for text searches.
        click(main.getWindow().getDecorView(), "发现");
        return fragment(main.getSupportFragmentManager(), DiscoverFragment.class).getView();
    }

    /** The names of the listed items of the type. */
    static <T> Set<String> names(Class<T> type, Function<T, String> name, List<?> items) {
        // Items of other types are skipped and equal names collapse. For example, [MPItem "A", a
        // header, MPItem "A"] gives {"A"}.
        Set<String> names = new HashSet<>();
        for (Object o : items) if (type.isInstance(o)) names.add(name.apply(type.cast(o)));
        return names;
    }

    /**
     * Each of these four helpers picks one bean type and one of its fields: films and subjects
     * read name, videos and serials read title.
     */
    static Set<String> films(List<?> items) { return names(MPItem.class, x -> x.name, items); }

    static Set<String> videos(List<?> items) { return names(MainVideoItem.class, x -> x.title, items); }

    static Set<String> subjects(List<?> items) { return names(SubjectCover.class, x -> x.name, items); }

    static Set<String> serials(List<?> items) { return names(RecommendSerializeItem.class, x -> x.title, items); }

    static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    /** The listed newest resources' names in order. */
    static List<String> order(List<?> items) {
        // Unlike the set helpers, this keeps list order and duplicates, so a sort can be checked
        // exactly.
        List<String> names = new ArrayList<>();
        for (Object o : items) if (o instanceof NewestResourceList.NewestResource) names.add(((NewestResourceList.NewestResource) o).name);
        return names;
    }

    @Test
    public void discoverTab() {
        MainActivity_ main = launch(MainActivity_.class, new Intent());
        final View discover = discover(main);
        // Tapping the discover label moves the main screen's pager to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        await("subject index", () -> texts(discover).containsAll(Arrays.asList("专题", "全部连载", "电影", "悬疑烧脑")));
        click(discover, "找片");
        // This viewPager lookup starts from the discover view, so it finds the discover fragment's
        // own inner pager, which the film-finder tab moves to page 1.
        assertEquals(1, ((ViewPager) discover.findViewById(R.id.viewPager)).getCurrentItem());
        await("film filters", () -> texts(discover).containsAll(Arrays.asList("全部类型", "全部地区")));
    }

    @Test
    public void subjectIndexOpensEachSection() {
        MainActivity_ main = launch(MainActivity_.class, new Intent());
        final View discover = discover(main);
        await("subject index", () -> texts(discover).contains("悬疑烧脑"));
        click(discover, "全部连载");
        // The full-serial entry opens a web page whose url is the H5 base url with the serial page
        // query appended.
        assertEquals(MpApplication.getH5BaseUrl() + "?page=zt-serial", started(WebActivity_.class).getStringExtra("url"));
        click(discover, "动漫");
        // The animation section opens the common list with subjectType 3.
        assertEquals(3, started(CommonListActivity_.class).getIntExtra("subjectType", 0));
        click(discover, "科幻宇宙");
        assertEquals(502, started(SubjectDetailActivity_.class).getLongExtra("featureId", 0));
        // Rows further down are scrolled to and settled before each click, because find only sees
        // rows the RecyclerView has actually laid out.
        RecyclerView list = fragment(main.getSupportFragmentManager(), SubjectCategoryFragment.class).recyclerView;
        list.scrollToPosition(3);
        settle(200);
        click(list, "心情片单");
        // A series entry opens the generic PageFrameActivity, which names the fragment to host in
        // one extra and passes its arguments, here sid 2, in a bundle extra.
        Intent series = started(PageFrameActivity.class);
        assertEquals(SeriesSubjectsFragment_.class.getName(), series.getStringExtra(PageFrameActivity.EXTRA_FRAGMENT_CLASS_NAME));
        assertEquals(2, series.getBundleExtra(PageFrameActivity.EXTRA_ARGUMENTS).getLong("sid"));
        list.scrollToPosition(4);
        settle(200);
        click(list, "开怀一笑");
        assertEquals(506, started(SubjectDetailActivity_.class).getLongExtra("featureId", 0));
    }

    @Test
    public void filtersNarrowTheFilms() {
        MainActivity_ main = launch(MainActivity_.class, new Intent());
        click(discover(main), "找片");
        final FindVideoByCategoryFragment f = fragment(main.getSupportFragmentManager(), FindVideoByCategoryFragment.class);
        await("films", () -> films(f.items).contains("雾城疑案"));
        click(f.getView(), "剧集");
        // After choosing series, the list must hold exactly these three titles. Equality rather
        // than containment proves the films were removed.
        await("series only", () -> films(f.items).equals(set("长街十二时", "法医笔记", "春风又起")));
        click(f.getView(), "电影");
        // Switching back and forth checks that the type filter replaces the list each time rather
        // than adding to it.
        await("films again", () -> films(f.items).contains("雾城疑案"));
        click(f.getView(), "剧集");
        await("series again", () -> films(f.items).equals(set("长街十二时", "法医笔记", "春风又起")));
        click(f.getView(), "科幻");
        // A genre with no matches shows the empty notice. The region filter row staying visible
        // shows the filter bar is kept on empty results.
        await("no result", () -> texts(f.getView()).contains("没有找到相关内容"));
        assertTrue(texts(f.getView()).contains("全部地区"));
    }

    @Test
    public void subjectDetailWithFilter() {
        guest();
        // The screen receives its title, feature id 501 and synopsis through the generated intent
        // builder rather than from a tap.
        Intent intent = SubjectDetailActivity_.intent(RuntimeEnvironment.getApplication()).setTitleString("悬疑烧脑")
                .setFeatureId(501).setSynopsis("看完要想三天的故事。").get();
        SubjectDetailActivity_ a = launch(SubjectDetailActivity_.class, intent);
        final SubjectDetailFragment f = fragment(a.getSupportFragmentManager(), SubjectDetailFragment.class);
        await("films", () -> films(f.items).equals(set("雾城疑案", "法医笔记", "深海之下")));
        // The header count text matches the three films loaded above.
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("悬疑烧脑", "共3部")));
        click(f.getView(), "筛选");
        // Both option taps below go to the same popup content view, so the choice and the confirm
        // button are read from one popup.
        View filter = popup();
        click(filter, "有片源");
        click(filter, "确定");
        // Requiring a source narrows the three films to one, and the count text follows as 1.
        await("films with a source", () -> films(f.items).equals(Collections.singleton("雾城疑案")));
        assertTrue(texts(f.getView()).contains("共1部"));
    }

    @Test
    public void newFilmTabs() {
        guest();
        SubjectDetailTabActivity_ a = launch(SubjectDetailTabActivity_.class,
                SubjectDetailTabActivity_.intentBuilder(RuntimeEnvironment.getApplication()).setType(1).setFragmentType(1).get());
        final SubjectDetailTabListFragment all = fragment(a.getSupportFragmentManager(), SubjectDetailTabListFragment.class);
        // The first tab lists new films of every kind; ten items are expected.
        await("all new films", () -> films(all.items).size() == 10);
        click(a.getWindow().getDecorView(), "剧集");
        await("series tab", () -> a.viewPager.getCurrentItem() == 2);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so the
        // page at position 2 is fetched directly by that tag.
        final SubjectDetailTabFragment series = (SubjectDetailTabFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + a.viewPager.getId() + ":2");
        await("new series", () -> films(series.items).equals(set("长街十二时", "法医笔记", "春风又起")));
    }

    @Test
    public void videosOfAFeature() {
        guest();
        VideoByTagActivity_ a = launch(VideoByTagActivity_.class,
                VideoByTagActivity_.intentBuilder(RuntimeEnvironment.getApplication()).setTitle("追剧日历").setFeatureId(504).get());
        final VideoByTagFragment f = fragment(a.getSupportFragmentManager(), VideoByTagFragment.class);
        await("videos", () -> videos(f.items).equals(set(
                "《长街十二时》第1集解说", "《长街十二时》第2集解说", "《长街十二时》第3集解说")));
        assertTrue(texts(a.getWindow().getDecorView()).contains("追剧日历"));
    }

    @Test
    public void subjectsByTypeAndOfASeries() {
        guest();
        CommonListActivity_ a = launch(CommonListActivity_.class,
                CommonListActivity_.intentBuilder(RuntimeEnvironment.getApplication()).title("电影").subjectType(1).get());
        final SubjectListFragment byType = fragment(a.getSupportFragmentManager(), SubjectListFragment.class);
        await("film subjects", () -> subjects(byType.items).equals(set("悬疑烧脑", "科幻宇宙", "温暖治愈", "开怀一笑")));
        click(byType.getView(), "开怀一笑");
        assertEquals(506, started(SubjectDetailActivity_.class).getLongExtra("featureId", 0));

        Bundle args = new Bundle();
        args.putString("title", "心情片单");
        args.putLong("sid", 2);
        // PageFrameActivity.launch only records a started intent under Robolectric; the test takes
        // it from nextStarted and launches it itself to get a live activity.
        PageFrameActivity.launch(a, SeriesSubjectsFragment_.class.getName(), args);
        PageFrameActivity page = launch(PageFrameActivity.class, nextStarted());
        final SeriesSubjectsFragment series = fragment(page.getSupportFragmentManager(), SeriesSubjectsFragment.class);
        // The series page with sid 2 lists exactly these three subjects, and its title text comes
        // from the "title" argument.
        await("series subjects", () -> subjects(series.items).equals(set("温暖治愈", "追剧日历", "新番推荐")));
        assertTrue(texts(series.getView()).contains("心情片单"));
    }

    @Test
    public void newestResourcesSortedAndFiltered() {
        guest();
        // No argument bundle is passed; the newest-resource page is expected to load with its
        // defaults.
        PageFrameActivity.launch(RuntimeEnvironment.getApplication(), PyNewListFragment_.class.getName(), null);
        PageFrameActivity a = launch(PageFrameActivity.class, nextStarted());
        final PyNewListFragment f = fragment(a.getSupportFragmentManager(), PyNewListFragment.class);
        await("resources", () -> texts(f.getView()).contains("共5部影片"));
        click(f.getView(), "排序");
        click(popup(), "影片上映时间");
        // Sorting by release date fixes the exact order of all five resources.
        await("by release date", () -> order(f.items).equals(Arrays.asList("笑破天际", "星海远航", "风之旅团", "长街十二时", "雾城疑案")));
        click(f.getView(), "全部");
        click(popup(), "电影");
        // The type filter keeps the release-date order: the three films appear in the same
        // relative order as in the sorted list of five, and the count falls from 5 to 3.
        await("films only", () -> order(f.items).equals(Arrays.asList("笑破天际", "星海远航", "雾城疑案")));
        assertTrue(texts(f.getView()).contains("共3部影片"));
    }

    @Test
    public void collectionFilms() {
        guest();
        Bundle args = new Bundle();
        args.putLong("collectionId", 601);
        args.putString("name", "雾与海");
        PageFrameActivity.launch(RuntimeEnvironment.getApplication(), HejiDetailFragment_.class.getName(), args);
        PageFrameActivity a = launch(PageFrameActivity.class, nextStarted());
        final HejiDetailFragment f = fragment(a.getSupportFragmentManager(), HejiDetailFragment.class);
        await("collection films", () -> films(f.items).equals(set("雾城疑案", "星海远航", "深海之下")));
        // The header is built from the "name" argument followed by a fixed suffix.
        assertTrue(texts(f.getView()).contains("雾与海合辑"));
    }

    @Test
    public void serialTimelineByStatusAndRegion() {
        guest();
        final SerializeTimelineActivity_ a = launch(SerializeTimelineActivity_.class,
                SerializeTimelineActivity_.intent(RuntimeEnvironment.getApplication()).setSortIndex(0).get());
        final SerializeAllFragment all = fragment(a.getSupportFragmentManager(), SerializeAllFragment.class);
        // All three serials are loaded before any filter, and the count text agrees.
        await("all serials", () -> serials(all.items).size() == 3);
        assertTrue(texts(all.getView()).contains("共3个连载"));
        click(all.getView(), "全部");
        click(popup(), "已完结");
        // The status filter in the popup leaves only the one finished serial.
        await("finished serials", () -> serials(all.items).equals(Collections.singleton("法医笔记")));
        click(a.getWindow().getDecorView(), "日韩");
        // Region tabs live on the activity's own pager; this region is page 3.
        assertEquals(3, a.viewPager.getCurrentItem());
        // A one-element array lets the lambda below hand back the view it finds, since a lambda
        // can only capture effectively final locals.
        final View[] region = new View[1];
        await("Japanese and Korean serials", () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // The all-serials page is excluded, so only a region page whose list is exactly
                // this one serial can match.
                if (f instanceof SerializeListFragment && !(f instanceof SerializeAllFragment)
                        && serials(((SerializeListFragment) f).items).equals(Collections.singleton("风之旅团"))) region[0] = f.getView();
            }
            return region[0] != null;
        });
        // The region row shows its uploader and its progress text.
        assertTrue(texts(region[0]).containsAll(Arrays.asList("动漫酱", "更至3P")));
        click(region[0], "风之旅团");
        Intent latest = started(VideoInfoActivity_.class);
        // articleId is stored as a serializable Long, so it is compared with 107L; an int literal
        // would be boxed as Integer and the comparison would fail.
        assertEquals(107L, latest.getSerializableExtra("articleId"));
        assertEquals(14L, latest.getLongExtra("videoId", 0));
    }

    @Test
    public void seriesEpisodes() {
        guest();
        SeriesActivity_ a = launch(SeriesActivity_.class,
                SeriesActivity_.intent(RuntimeEnvironment.getApplication()).setTitle("长街十二时").setSeriesId(701).get());
        final SeriesFragment f = fragment(a.getSupportFragmentManager(), SeriesFragment.class);
        // The episode list must hold exactly the three commentary videos of series 701.
        await("episodes", () -> videos(f.items).equals(set(
                "《长街十二时》第1集解说", "《长街十二时》第2集解说", "《长街十二时》第3集解说")));
        assertTrue(texts(a.getWindow().getDecorView()).contains("长街十二时"));
    }
}
