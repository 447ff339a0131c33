/*
 * Tests an UP's home page: following the UP, reporting it through the more menu, and the fans list
 * reached from the fans count. Each test signs in under a nickname and launches the home page for
 * a fixed target uid. It then drives clicks and waits on toasts or list contents. The fans list is
 * found through visibleList.
 */
package com.quadavan.movietv.author;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.BaseListFragment;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.db.remote.FollowUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;

/** The UP home page, following an UP there, reporting it, the fans list. */
public class UpTest extends AppTest {

    @Test
    public void followFromUpHome() {
        signIn("粉丝一号");
        final UpMainCreationActivity_ a = launch(UpMainCreationActivity_.class,
                UpMainCreationActivity_.intentBuilder(RuntimeEnvironment.getApplication()).targetUid(202).get());
        await("header", () -> "放映员老周".equals(((TextView) a.findViewById(R.id.name)).getText().toString()));
        final String before = ((TextView) a.findViewById(R.id.fans)).getText().toString();
        // Before following, the follow button must be visible. After the follow succeeds it must
        // be hidden and the dynamic section shown instead.
        assertEquals(View.VISIBLE, a.findViewById(R.id.isFollow).getVisibility());
        a.findViewById(R.id.isFollow).performClick();
        await("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.isFollow).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.dynamicLl).getVisibility());
        // Tapping the fans count starts UserFollowActivity_, which is launched next from the
        // recorded intent.
        a.findViewById(R.id.fans).performClick();
        UserFollowActivity_ list = launch(UserFollowActivity_.class, nextStarted());
        final BaseListFragment fans = visibleList(list);
        await("fans", () -> !fans.items.isEmpty());
        boolean found = false;
        // Uses |= so that every fan is checked. Each item is cast to FollowUser, so a list holding
        // another type would fail with ClassCastException.
        for (Object o : fans.items) found |= "粉丝一号".equals(((FollowUser) o).nick);
        assertEquals(true, found);
    }

    @Test
    public void reportFromUpMenu() {
        signIn("举报人");
        final UpMainCreationActivity_ a = launch(UpMainCreationActivity_.class,
                UpMainCreationActivity_.intentBuilder(RuntimeEnvironment.getApplication()).targetUid(203).get());
        // The more button opens a dialog whose RecyclerView lists the options. The test waits for
        // its two rows, and the second one must read 举报.
        a.findViewById(R.id.more).performClick();
        final RecyclerView options = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        await("options", () -> options.getChildCount() == 2);
        assertEquals("举报", ((TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        await("reported", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Unlike shownList, this checks only the activity's top-level fragments. It throws instead of
     * returning null, so the test fails at this point.
     */
    static BaseListFragment visibleList(UserFollowActivity_ a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseListFragment && f.getUserVisibleHint()) return (BaseListFragment) f;
        }
        throw new AssertionError("no list shown");
    }
}
