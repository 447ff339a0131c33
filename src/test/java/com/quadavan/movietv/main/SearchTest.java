/*
 * Runs the search screen through its flows: a keyword passed in from another screen, typed tips,
 * tapped hot words, a bounded search history and its clearing, and the "more" row that opens a
 * full list of one type. Each test opens screens through start, which records their controllers so
 * close can tear them down afterwards. Results are read back as the texts under the list. Clicks
 * go through the on-screen text via click and find, and opened screens are identified through
 * started. The history is read from and seeded into the "search_history" preference list.
 */
package com.quadavan.movietv.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.BaseListFragment;
import com.quadavan.library.util.PrefUtils;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.user.UserSession;
import com.quadavan.movietv.main.bean.SearchRecommend;
import com.quadavan.movietv.main.bean.SearchResultMore;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTest {

    /**
     * Every controller built by start, kept so close can destroy each screen once the test ends.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Destroys the screens, so they leave EventBus before the next test posts to it. */
    @After
    public void close() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist before the
        // test touches them.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        // The 300 ms settle gives the first posted work a chance to run before the screen is
        // handed back.
        settle(300);
        return c.get();
    }

    private SearchActivity open(String keyword) {
        // A null keyword leaves the intent without one, which opens the screen in its empty,
        // recommend state.
        SearchActivity_.IntentBuilder b = SearchActivity_.intent(RuntimeEnvironment.getApplication());
        SearchActivity a = start(SearchActivity_.class, keyword == null ? b.get() : b.withKeyword(keyword).get());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return a;
    }

    /** Clicks the nearest view with a click listener around the text view showing text. */
    private static void click(View root, String text) {
        // The matched text view often has no listener of its own, so the climb goes up to the
        // first ancestor that has one, such as a row.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Searches depth first in child order and returns the first TextView whose whole text equals
     * text, or null when no view in the tree matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String started() {
        // Gives the class name of the next activity the app asked to start, for comparison with
        // the expected screen.
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void keywordFromAnotherScreenSearchesAndResultsOpenTheirPages() {
        final SearchActivity a = open("雾城");
        await("results", () -> texts(a.recyclerView).contains("三分钟看完《雾城疑案》"));
        List<String> t = texts(a.recyclerView);
        assertTrue(t.containsAll(Arrays.asList("影片", "雾城疑案", "视频", "《雾城疑案》结局深度解析")));
        click(a.recyclerView, "雾城疑案");
        assertEquals(VideoInfoActivity_.class.getName(), started());

        // A keyword of only spaces is not searched; the field is cleared to an empty string
        // instead.
        a.editText.setText("  ");
        a.onEditorAction(a.editText, EditorInfo.IME_ACTION_SEARCH, null);
        assertEquals("", a.editText.getText().toString());
        a.editText.setText("老周");
        a.onEditorAction(a.editText, EditorInfo.IME_ACTION_SEARCH, null);
        await("users", () -> texts(a.recyclerView).contains("放映员老周"));
        click(a.recyclerView, "放映员老周");
        assertEquals(UpMainCreationActivity_.class.getName(), started());
        // The newest keyword comes first, so the history after these two searches reads the second
        // keyword, then the first.
        assertEquals(Arrays.asList("老周", "雾城"), PrefUtils.getStringList("search_history"));
    }

    @Test
    public void typingShowsTipsAndPickingOneSearches() {
        final SearchActivity a = open(null);
        a.editText.setText("星海");
        await("tips", () -> a.historyPopup.isShowing());
        assertEquals(Arrays.asList("星海远航"), texts(a.historyPopup.getContentView()));
        click(a.historyPopup.getContentView(), "星海远航");
        await("results", () -> texts(a.recyclerView).contains("一口气看完《星海远航》"));
        assertFalse(a.historyPopup.isShowing());
        assertEquals("星海远航", a.editText.getText().toString());
    }

    @Test
    public void tappedWordSearchesAndHistoryKeepsTenUntilCleared() {
        // Fills the history to ten words, numbered 0 to 9, so the next search has to push the
        // oldest one out.
        List<String> old = new ArrayList<>();
        for (int i = 0; i < 10; i++) old.add("旧词" + i);
        PrefUtils.putStringList("search_history", old);
        final SearchActivity a = open(null);
        // Two items are expected here, and the second one is read as the hot word row.
        await("hot words", () -> a.items.size() == 2);
        String hot = ((SearchRecommend) a.items.get(1)).items.get(0);
        click(a.recyclerView, hot);
        // The first item stops being a recommend row once the results replace it.
        await("search", () -> !(a.items.get(0) instanceof SearchRecommend));
        List<String> history = PrefUtils.getStringList("search_history");
        // With "旧词0" to "旧词9" stored and the hot word added at the front, the size stays at 10 and
        // "旧词9" is dropped.
        assertEquals(10, history.size());
        assertEquals(hot, history.get(0));
        assertFalse(history.contains("旧词9"));

        // Emptying the field brings back the recommend view, where the history row shows again.
        a.editText.setText("");
        settle(100);
        assertTrue(texts(a.recyclerView).contains("历史搜索"));
        a.recyclerView.findViewById(R.id.cleanIv).performClick();
        settle(100);
        assertTrue(PrefUtils.getStringList("search_history").isEmpty());
        assertFalse(texts(a.recyclerView).contains("历史搜索"));
        assertTrue(texts(a.recyclerView).contains("热门搜索"));
    }

    @Test
    public void moreRowPagesThroughAllOfOneType() {
        // Signs in as a guest first and waits for a token before the search starts.
        UserSession.guestLogin(RuntimeEnvironment.getApplication());
        await("guest session", () -> !BaseApplication.token.isEmpty());
        final SearchActivity a = open("解说");
        await("more row", () -> a.items.get(a.items.size() - 1) instanceof SearchResultMore);
        // The RecyclerView only holds views for positions it has laid out, so the last row must be
        // scrolled into view before click can find its text.
        a.recyclerView.scrollToPosition(a.items.size() - 1);
        settle(100);
        click(a.recyclerView, "更多“解说”视频");
        // The intent the more row fired is launched as its own screen, so the list screen runs
        // with the extras the search screen gave it.
        Intent more = nextStarted();
        final CommonListActivity list = start(CommonListActivity_.class, more);
        final BaseListFragment f = (BaseListFragment) list.getSupportFragmentManager().findFragmentById(R.id.container);
        // Six videos are expected, and every title has to end with the keyword.
        await("videos", () -> f.items.size() == 6);
        for (Object v : f.items) assertTrue(((MainVideoItem) v).title.endsWith("解说"));
        List<String> t = texts(list.getWindow().getDecorView());
        assertTrue(t.containsAll(Arrays.asList("更多视频", ((MainVideoItem) f.items.get(0)).title)));
    }

    @Test
    public void clearedHistoryIsNotStoredAgainByTheNextSearch() {
        // Seeds one old word, then clears it with the clean button before searching.
        PrefUtils.putStringList("search_history", new ArrayList<>(Arrays.asList("旧词")));
        final SearchActivity a = open(null);
        await("hot words", () -> a.items.size() == 2);
        a.recyclerView.findViewById(R.id.cleanIv).performClick();
        settle(100);
        a.editText.setText("雾城");
        a.onEditorAction(a.editText, EditorInfo.IME_ACTION_SEARCH, null);
        await("results", () -> texts(a.recyclerView).contains("三分钟看完《雾城疑案》"));
        // After the clear, only the new keyword is stored, with no trace of the old word.
        assertEquals(Arrays.asList("雾城"), PrefUtils.getStringList("search_history"));
    }
}
