/*
 * Tests the author profile screen and the "my published" list against the stub server. Each test
 * starts either as a guest or signed in, then opens the screen from an intent. It waits for the
 * header or login state before it looks up the list fragment. Then it waits until that fragment's
 * items reach the expected count. shownList finds the list by walking the fragment tree.
 */
package com.quadavan.movietv.author;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.BaseListFragment;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.fragment.MineNewsFragment_;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.group.BarTest;
import com.quadavan.movietv.user.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** A user's profile page and my published comments. */
public class AuthorTest extends AppTest {

    /**
     * Searches depth first and returns the first BaseListFragment whose user-visible hint is set,
     * or null when none is found. It looks into a fragment's child fragments only when that
     * fragment is added, so nested lists such as tab pages are reached.
     */
    static BaseListFragment shownList(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof BaseListFragment && f.getUserVisibleHint()) return (BaseListFragment) f;
            BaseListFragment inner = f.isAdded() ? shownList(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void profileShowsUserAndFilmComments() {
        BarTest.startAsGuest();
        final AuthorCreationActivity_ a = launch(AuthorCreationActivity_.class,
                AuthorCreationActivity_.intentBuilder(RuntimeEnvironment.getApplication()).targetUid(301).get());
        // The name showing means the profile has loaded, so the list fragment can be looked up
        // after this wait.
        await("profile", () -> "观众甲".equals(((TextView) a.findViewById(R.id.name)).getText().toString()));
        final BaseListFragment comments = shownList(a.getSupportFragmentManager().getFragments());
        // The items load asynchronously, so the test polls until both film comments of user 301
        // have arrived.
        await("film comments", () -> comments.items.size() == 2);
    }

    @Test
    public void myPublishedListsOwnFilmComments() {
        // The uid is set before loginByUidCode, and the wait also checks that it is still "301"
        // once the login has finished.
        BaseApplication.uid = "301";
        UserSession.loginByUidCode(RuntimeEnvironment.getApplication());
        await("login", () -> LoginHelper.isLoggedIn(RuntimeEnvironment.getApplication()) && "301".equals(BaseApplication.uid));
        // This only asks for the page to be started. nextStarted then yields that intent so the
        // page can actually be launched.
        PageFrameActivity.launch(RuntimeEnvironment.getApplication(), MineNewsFragment_.class.getName(), null);
        PageFrameActivity page = launch(PageFrameActivity.class, nextStarted());
        assertEquals(true, texts(page.getWindow().getDecorView()).contains("我发表的"));
        final BaseListFragment mine = shownList(page.getSupportFragmentManager().getFragments());
        await("my comments", () -> mine.items.size() == 2);
    }
}
