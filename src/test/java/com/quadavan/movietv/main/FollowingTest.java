/*
 * Tests the following tab and the recommended-UP page with a signed-in user, using DiscoverTest's
 * static helpers. The first test drives MainActivity_ through its ActivityController so it can
 * pause and resume the activity after following an UP. It then waits for a conversation for
 * account 201, opens the recommendation page and the UP's screen from the tab, and deletes the
 * conversation. The second test opens the recommendation page on its own and checks that the
 * empty-follow notice from the tab is absent there.
 */
package com.quadavan.movietv.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.MainActivity_;
import com.quadavan.movietv.R;
import com.quadavan.movietv.main.fragment.FollowingFragment;
import com.quadavan.movietv.main.fragment.FollowingRecommendFragment;
import com.quadavan.movietv.main.fragment.FollowingRecommendFragment_;
import com.quadavan.movietv.user.SubscriberActivity_;
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.db.remote.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static com.quadavan.movietv.main.DiscoverTest.click;
import static com.quadavan.movietv.main.DiscoverTest.find;
import static com.quadavan.movietv.main.DiscoverTest.fragment;
import static com.quadavan.movietv.main.DiscoverTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The following tab: conversations with followed UPs, UP discovery, recommendations. */
public class FollowingTest extends AppTest {

    @Test
    public void followFromTheListOpensAndDeletesTheConversation() {
        // A controller is kept instead of using launch, because the test pauses and resumes this
        // same activity later.
        ActivityController<MainActivity_> c = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup();
        settle(300);
        signIn("关注测试");
        MainActivity_ main = c.get();
        click(main.getWindow().getDecorView(), "关注");
        final FollowingFragment f = fragment(main.getSupportFragmentManager(), FollowingFragment.class);
        await("ups", () -> texts(f.getView()).containsAll(Arrays.asList("你还没有关注任何UP主", "热门放映员", "影视小熊")));
        // The walk climbs from the name label to the direct child of the RecyclerView, so the
        // follow button clicked belongs to this UP's row and not to another row.
        View row = find(f.getView(), "影视小熊");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.follow).performClick();
        // The conversation is only awaited after a pause and resume cycle.
        c.pause().resume();
        await("conversation", () -> conversation(f.items) != null);
        click(f.getView(), "看看推荐的UP主");
        assertEquals(FollowingRecommendFragment_.class.getName(),
                started(PageFrameActivity.class).getStringExtra(PageFrameActivity.EXTRA_FRAGMENT_CLASS_NAME));
        click(f.getView(), "影视小熊");
        Account up = (Account) started(SubscriberActivity_.class).getSerializableExtra("up");
        assertEquals(201, up.id);
        // Deleting removes the group from the fragment's items, which conversation() then reports
        // as null.
        click(f.getView(), "删除");
        assertNull(conversation(f.items));
    }

    static Group conversation(List<?> items) {
        // groupId is held as text, so account 201 is matched as "201". Returns null when the items
        // hold no such group.
        for (Object o : items) if (o instanceof Group && "201".equals(((Group) o).groupId)) return (Group) o;
        return null;
    }

    @Test
    public void recommendationsWithoutTheFollowSection() {
        signIn("关注测试");
        // The page title "推荐" is passed with an empty argument bundle; the assertion below finds
        // the title in the activity's window.
        PageFrameActivity.launch(RuntimeEnvironment.getApplication(), FollowingRecommendFragment_.class.getName(), "推荐", new Bundle());
        PageFrameActivity a = launch(PageFrameActivity.class, nextStarted());
        final FollowingRecommendFragment f = fragment(a.getSupportFragmentManager(), FollowingRecommendFragment.class);
        await("recommended ups", () -> texts(f.getView()).containsAll(Arrays.asList("热门放映员", "影视小熊")));
        assertTrue(texts(a.getWindow().getDecorView()).contains("推荐"));
        assertFalse(texts(f.getView()).contains("你还没有关注任何UP主"));
    }
}
