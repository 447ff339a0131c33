/*
 * Covers the main screen: the uri extra and deep links on launch, routing of each link host, the
 * tabs, search and drawer, the invite dialog on a later launch, and the four channels of the index
 * tab. The static helpers here are also used by IndexFeedTest. They differ from DiscoverTest's
 * helpers: find does not skip hidden views, tap climbs to a view with a click listener rather than
 * a clickable one and asserts the text exists, and fragment takes a fragment list and descends
 * into every fragment without checking that it is added.
 */
package com.quadavan.movietv.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.MainActivity_;
import com.quadavan.movietv.R;
import com.quadavan.movietv.RedirectActivity;
import com.quadavan.movietv.UriRouter;
import com.quadavan.movietv.main.fragment.ChannelFragment_;
import com.quadavan.movietv.main.fragment.IndexFragment;
import com.quadavan.movietv.main.fragment.MovieFragment_;
import com.quadavan.movietv.main.fragment.RecommendFragment_;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.event.RefreshEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen: launch, deep links, tabs, drawer, lottery/invite and the index tab. */
public class MainScreenTest extends AppTest {

    /**
     * Launches with a plain intent with no extras, so no link is routed on start.
     */
    static MainActivity_ launchMain() {
        return launch(MainActivity_.class, new Intent());
    }

    /** Taps the view showing the text: the nearest view with a click listener, itself or above. */
    static void tap(View root, String text) {
        View v = find(root, text);
        // Fails with the missing text named, instead of failing later on a null view.
        assertNotNull("no view shows " + text, v);
        // The climb stops at the first view with a listener, not the first clickable one. A label
        // that is clickable but has no listener is passed over, so the click reaches the parent
        // that handles it.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle(300);
    }

    static View find(View view, String text) {
        // No visibility check: text inside a GONE or INVISIBLE view is still found and tapped.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs a second of animation frames: the clock advances and the view draws (drawing drives scrolls). */
    static void animate(View root) {
        // The bitmap takes the root's current size, so the root must already be laid out with a
        // non-zero width and height, or createBitmap throws.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 20 steps of 50 ms give 1000 ms of clock time, with a draw after each step.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    static String started() {
        Intent next = nextStarted();
        // null when nothing was started; otherwise a name such as ".main.SearchActivity_".
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /** The list fragment of the given class among the fragments the activity shows, at any depth. */
    public static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Each fragment's child manager is searched, whether or not the fragment is added.
            T child = fragment(f.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The row of the list showing the first item of the given class, scrolled into view. */
    public static View row(BaseListFragment list, Class<?> itemType) {
        for (int i = 0; i < list.items.size(); i++) {
            // Classes must match exactly: a subclass of itemType, or an item of a parent type, is
            // not taken.
            if (list.items.get(i).getClass() == itemType) {
                RecyclerView rv = list.recyclerView;
                ((android.support.v7.widget.LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
                settle(200);
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // The whole item list was scanned without a match of the exact class.
        throw new AssertionError("no " + itemType.getSimpleName() + " in the list");
    }

    @Test
    public void firstLaunchLogsInAsGuestAndRoutesTheUriExtra() {
        // On first launch the uri extra is routed at once: here to the video screen with articleId
        // 101, carried as a Long.
        MainActivity_ main = launch(MainActivity_.class, new Intent().putExtra("uri", "app://toVideoDetail?articleId=101"));
        Intent next = nextStarted();
        assertEquals("com.quadavan.movietv.videoinfo.VideoInfoActivity_", next.getComponent().getClassName());
        assertEquals(101L, next.getSerializableExtra("articleId"));
        final UserPrefs prefs = new UserPrefs(main);
        // The first launch is expected to create a guest: the guest flag is 1 and the stored id is
        // positive.
        await("guest login", () -> prefs.getGuest().get() == 1 && prefs.getId().get() > 0);
    }

    @Test
    public void redirectRoutesALinkOnlyForAStoredUser() {
        // With no stored user id, a link given as intent data only opens the main screen.
        Robolectric.buildActivity(RedirectActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("app://toAllSerial"))).setup();
        assertEquals(".MainActivity_", started());
        // Once id 301 is stored, the same link given in the "url" extra opens the serial timeline
        // directly.
        new UserPrefs(RuntimeEnvironment.getApplication()).edit().idEditor().put(301L).apply();
        Robolectric.buildActivity(RedirectActivity.class, new Intent().putExtra("url", "app://toAllSerial")).setup();
        assertEquals(".main.SerializeTimelineActivity_", started());
    }

    @Test
    public void routerOpensTheScreenOfEachHost() {
        // Each pair is a link and the expected class-name suffix. Fragment-hosted screens are
        // matched on the fragmentClassName extra, and the package in the suffix tells the comment
        // and feedback note screens apart.
        String[][] routes = {
                {"app://toArticleByFeature?serviceId=501&title=t", ".main.SubjectDetailActivity_"},
                {"app://toCommentaryByFeature?serviceId=501&title=t", ".main.VideoByTagActivity_"},
                {"app://toCommentaryDetail?commentaryId=1&articleId=101", ".videoinfo.VideoInfoActivity_"},
                {"app://toVideoDetail?articleId=101", ".videoinfo.VideoInfoActivity_"},
                {"app://toVideoPreview?articleId=101&videoId=1", ".videoinfo.VideoInfoActivity_"},
                {"app://toFilmCommentDetail?filmCommentId=1001&isOnlyForCommentary=1", "VideoCommentDetailFragment_"},
                {"app://toPostDetail?postId=901", "comment.fragment.NoteDetailFragment_"},
                {"app://toPostCommentDetail?commentId=951", "comment.fragment.NoteCommentDetailFragment_"},
                {"app://toLottery?upId=203", ".WebActivity_"},
                {"app://toFeedbackDetail?postId=1101", "feedback.fragment.NoteDetailFragment_"},
                {"app://toFeedbackCommentDetail?commentId=1151", "feedback.fragment.NoteCommentDetailFragment_"},
                {"app://toAllSerial", ".main.SerializeTimelineActivity_"},
                {"app://toNewFilmExpress", ".main.SubjectDetailTabActivity_"},
                {"https://example.org/page", ".WebActivity_"},
        };
        MainActivity_ main = launchMain();
        for (String[] route : routes) {
            // routeUrl must report each link as handled before its intent is checked.
            assertTrue(route[0], UriRouter.routeUrl(main, route[0]));
            Intent next = nextStarted();
            String fragment = next.getStringExtra("fragmentClassName");
            String target = fragment != null ? fragment : next.getComponent().getShortClassName();
            assertTrue(route[0] + " opened " + target, target.endsWith(route[1]));
        }
        UriRouter.routeUrl(main, "app://toLottery?upId=203");
        // The lottery page url carries the upId from the link and a uid parameter.
        assertTrue(nextStarted().getStringExtra("url").contains("page=act-uplottory&upId=203&uid="));
        // This host starts nothing: it switches the main pager to the discover page, index 1.
        UriRouter.routeUrl(main, "app://toFindArticle");
        settle(300);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void tabsSearchAndDrawer() {
        MainActivity_ main = launchMain();
        View root = main.findViewById(R.id.drawerLayout);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        View search = main.findViewById(R.id.search);
        tap(root, "发现");
        assertEquals(1, pager.getCurrentItem());
        tap(root, "关注");
        // The following tab is page 2 and hides the search button; the video tab shows it again.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, search.getVisibility());
        tap(root, "视频");
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        assertEquals(".main.SearchActivity_", started());
        main.findViewById(R.id.avatar).performClick();
        // The drawer opens through an animated scroll, so frames are run before its open state is
        // asserted.
        animate(main.getWindow().getDecorView());
        assertTrue(((android.support.v4.widget.DrawerLayout) root).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void laterLaunchAsksTheLotterySwitchAndTakesAnInviteCode() {
        // A stored launch count of 1 makes this start a later launch rather than the first one.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginHelper", 0).edit().putInt("launchCount", 1).commit();
        signIn("观众");
        launchMain();
        // The main looper is advanced two seconds before the dialog is looked for.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await("invite dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.code)).setText("301");
        dialog.findViewById(R.id.submit).performClick();
        await("inviter shown", () -> dialog.findViewById(R.id.succLl).getVisibility() == View.VISIBLE);
        assertEquals("观众甲邀你看微剧", ((TextView) dialog.findViewById(R.id.nick)).getText().toString());
    }

    @Test
    public void drawerShowsTheGuestHeaderAndOpensEntriesAfterLogin() {
        MainActivity_ main = launchMain();
        final UserPrefs prefs = new UserPrefs(main);
        await("guest login", () -> prefs.getGuest().get() == 1);
        View drawer = main.findViewById(R.id.navigation_drawer);
        // A guest sees the guest header, and the follow entry sends them to login.
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.guestLayout).getVisibility());
        drawer.findViewById(R.id.followRl).performClick();
        assertEquals(".user.activity.LoginActivity_", started());
        drawer.findViewById(R.id.settingIv).performClick();
        // Settings opens the same for a guest.
        assertEquals(".setting.SettingActivity_", started());
        // Storing a signed-in user and posting RefreshEvent on the default bus is what makes the
        // drawer reload its header and counts.
        prefs.edit().idEditor().put(301L).guestEditor().put(0).tokenEditor().put("t").nickEditor().put("观众甲").apply();
        EventBus.getDefault().post(new RefreshEvent());
        final TextView follows = (TextView) drawer.findViewById(R.id.followTxt);
        // The follow count text becoming "1" shows the signed-in data has arrived.
        await("counts", () -> "1".equals(follows.getText().toString()));
        assertEquals("观众甲", ((TextView) drawer.findViewById(R.id.nickname)).getText().toString());
        drawer.findViewById(R.id.followRl).performClick();
        // Once signed in, the same follow entry opens the follow list instead of login.
        assertEquals(".author.UserFollowActivity_", started());
    }

    @Test
    public void indexTabHostsItsFourChannels() {
        MainActivity_ main = launchMain();
        IndexFragment index = fragment(main.getSupportFragmentManager().getFragments(), IndexFragment.class);
        ViewPager pager = (ViewPager) index.getView().findViewById(R.id.viewPager);
        String[] tabs = {"推荐", "电影", "电视剧", "动画"};
        // Both the TV and animation tabs use ChannelFragment_; they differ only in their "type"
        // argument.
        Class<?>[] pages = {RecommendFragment_.class, MovieFragment_.class, ChannelFragment_.class, ChannelFragment_.class};
        // Tabs are tapped from last to first, so every page, the first one included, is reached by
        // a tap that moves the pager.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tap(index.getView(), tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            // Pages are fetched by the tag FragmentPagerAdapter gives them inside the index
            // fragment's child manager.
            Fragment page = index.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            assertEquals(pages[i], page.getClass());
            // The "type" argument equals the page index, and a page without arguments counts as
            // type 0. For example, position 2 must carry type 2 and position 3 type 3.
            assertEquals(i, page.getArguments() == null ? 0 : page.getArguments().getInt("type"));
        }
    }
}
