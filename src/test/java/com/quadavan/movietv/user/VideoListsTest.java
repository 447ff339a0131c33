/*
 * Tests the signed-in user's video lists. The lists are seeded through ApiService calls whose
 * results are not observed, so a settle gives those calls time before each list opens. open
 * launches VideoEditListActivity_ with a list type (1 play history, 2 favourites, 3 wanna-watch),
 * waits for an expected title and switches to edit mode. deleteFirstKeepSecond ticks the rows
 * showing one title, deletes them and checks that another title stays. The last two tests reach
 * the watched list and the favourites list from a film's page and the share sheet.
 */
package com.quadavan.movietv.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.main.fragment.SeenVideosFragment_;
import com.quadavan.movietv.user.activity.ShareActivity_;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.ApiService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Play history, favourite videos and wanna-watch: the list, edit mode, deleting the
 * selected; marking a film watched on its page and the watched list; favourites from the share sheet.
 */
public class VideoListsTest extends AppTest {

    /**
     * Titles of seeded videos, matched against the text shown on screen.
     */
    static final String FOG = "三分钟看完《雾城疑案》", STAR = "《星海远航》里的五个彩蛋", SUMMER = "《夏日来信》为什么让人哭";

    static ApiService service() {
        return ApiFactory.getInstance(RuntimeEnvironment.getApplication()).getService();
    }

    static VideoEditListActivity_ open(int type, final String shown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditListActivity_.class).putExtra("type", type);
        final VideoEditListActivity_ a = launch(VideoEditListActivity_.class, intent);
        // Waits for the seeded title so the list has loaded before edit mode starts.
        await(shown, () -> texts(a.getWindow().getDecorView()).contains(shown));
        // Enters edit mode the way the toolbar menu does; the checkboxes and delete button below
        // depend on it.
        a.onMenuItemClick(a.editMenuItem);
        settle(100);
        return a;
    }

    @Test
    public void playedVideosShowAndSelectAllDeletesThem() {
        signIn("微信用户");
        service().playCommentry(1, 10, 101, 0).subscribe();
        // The play record is sent without a callback, so the list opens only after a pause.
        settle(500);
        final VideoEditListActivity_ a = open(1, FOG);
        assertTrue(texts(a.getWindow().getDecorView()).contains("播放记录"));
        // Selects every row, so deleting must empty the history.
        a.findViewById(R.id.checkall).performClick();
        a.findViewById(R.id.delete).performClick();
        await("history emptied", () -> !texts(a.getWindow().getDecorView()).contains(FOG));
    }

    @Test
    public void deletingOneFavouriteKeepsTheOther() {
        signIn("微信用户");
        service().favorite(1).subscribe();
        // Two favourites, so one can be deleted while the other is checked to remain.
        service().favorite(3).subscribe();
        settle(500);
        deleteFirstKeepSecond(open(2, FOG), FOG, STAR);
    }

    @Test
    public void cancelledWannaWatchLeavesTheList() {
        signIn("微信用户");
        service().wannaWatch(101).subscribe();
        service().wannaWatch(102).subscribe();
        settle(500);
        // The wanna-watch list shows bare film titles, so it waits on those rather than on the
        // clip title.
        deleteFirstKeepSecond(open(3, "雾城疑案"), "雾城疑案", "星海远航");
    }

    @Test
    public void filmMarkedWatchedShowsInWatchedList() {
        signIn("微信用户");
        // Type 1 with an article id opens a film page, which has the watched toggle.
        Intent film = new Intent(RuntimeEnvironment.getApplication(), VideoInfoActivity_.class).putExtra("type", 1).putExtra("articleId", 102L);
        final VideoInfoActivity_ page = launch(VideoInfoActivity_.class, film);
        final TextView seen = (TextView) page.findViewById(R.id.seeStatusTv);
        await("film page", () -> "未看".equals(seen.getText().toString()));
        seen.performClick();
        await("marked", () -> "已看".equals(seen.getText().toString()));
        PageFrameActivity.launch(page, SeenVideosFragment_.class.getName(), new Bundle());
        final PageFrameActivity list = launch(PageFrameActivity.class, nextStarted());
        // The list must show the film and a watched count of 1.
        await("watched film", () -> texts(list.getWindow().getDecorView()).containsAll(Arrays.asList("星海远航", "已看(1)")));
    }

    @Test
    public void favouriteFromShareSheetReachesVideoPageAndList() {
        signIn("微信用户");
        final VideoInfoActivity_ page = launch(VideoInfoActivity_.class, VideoInfoActivity_.builder(RuntimeEnvironment.getApplication()).setVideoId(5).get());
        await("video page", () -> texts(page.getWindow().getDecorView()).contains(SUMMER));
        page.findViewById(R.id.editShare).performClick();
        final TextView fav = (TextView) launch(ShareActivity_.class, nextStarted()).findViewById(R.id.favTxt);
        assertEquals("收藏", fav.getText().toString());
        fav.performClick();
        await("favourite", () -> "已收藏".equals(fav.getText().toString()));
        page.findViewById(R.id.editShare).performClick();
        // Reopening the sheet from the page passes videoFav, so the page knows the new state.
        assertTrue(nextStarted().getBooleanExtra("videoFav", false));
        // Checks the favourite reached the list. The sheet's fav view is still held, so the next
        // tap on it undoes the favourite.
        open(2, SUMMER);
        fav.performClick();
        await("favourite removed", () -> "收藏".equals(fav.getText().toString()));
        page.findViewById(R.id.editShare).performClick();
        // A default of true means false can only come from an extra that was set to false.
        assertFalse(nextStarted().getBooleanExtra("videoFav", true));
    }

    static void deleteFirstKeepSecond(final VideoEditListActivity_ a, final String gone, String kept) {
        assertTrue(texts(a.getWindow().getDecorView()).contains(kept));
        RecyclerView list = a.listFragment.recyclerView;
        // Only rows laid out as children are visited, so the item to delete has to be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (texts(row).contains(gone)) {
                row.findViewById(R.id.checkbox).performClick();
            }
        }
        a.findViewById(R.id.delete).performClick();
        await("removed", () -> !texts(a.getWindow().getDecorView()).contains(gone));
        assertTrue(texts(a.getWindow().getDecorView()).contains(kept));
    }
}
