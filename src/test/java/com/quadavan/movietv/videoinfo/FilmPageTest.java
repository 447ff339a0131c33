package com.quadavan.movietv.videoinfo;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.videoinfo.response.Filmmaker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The film page (type 1) and what it leads to: stills, cast, a filmmaker, trailers; and the no-spoiler page. */
public class FilmPageTest extends VideoInfoTest {

    static View film(long articleId, String name) {
        return open(page().setType(1).setArticleId(articleId), name);
    }

    static View frame(String shown) {
        View root = launch(PageFrameActivity.class, started(PageFrameActivity.class)).getWindow().getDecorView();
        await(shown, () -> find(root, shown) != null);
        return root;
    }

    /** The film's details, cast and commentaries; marking it watched. */
    @Test
    public void filmPageAndWatched() {
        signIn("看过");
        View root = film(101, "雾城疑案");
        await("film", () -> find(root, "一座常年被雾笼罩的小城里，一桩旧案被重新翻开。") != null
                && find(root, "林远山") != null && find(root, "《雾城疑案》结局深度解析") != null);
        tap(root, "未看");
        await("watched", () -> find(root, "已看") != null);
        assertTrue(served("article/watch.do", "articleId=101", "state=1"));
    }

    /** Wanna-watch a film that has no commentary yet, then give a phone number for the reminder. */
    @Test
    public void wannaWatchWithPhoneReminder() {
        signIn("想看");
        View root = film(110, "春风又起");
        tap(root, "订阅");
        await("subscribed", () -> find(root, "已订阅") != null);
        assertTrue(served("wannaWatch/wannaWatch.do", "aid=110"));
        View tips = dialog();
        ((CheckBox) tips.findViewById(R.id.checkbox_mobile)).setChecked(true);
        ((EditText) tips.findViewById(R.id.mobile)).setText("13912345678");
        tips.findViewById(R.id.cancel).performClick();
        await("phone bound", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(served("wannaWatch/bindPhone.do", "aid=110", "phone=13912345678"));
    }

    /** All stills as a grid, and one still in the gallery, paged. */
    @Test
    public void stillsGridAndGallery() {
        View root = film(101, "雾城疑案");
        RecyclerView photos = (RecyclerView) root.findViewById(R.id.trailerAndPhotoRecyclerView);
        photos.scrollToPosition(photos.getAdapter().getItemCount() - 1);
        settle(300);
        tap(root, "全部剧照");
        View grid = frame("雾城疑案剧照(3)");
        grid.findViewById(R.id.imageSdv).performClick();
        View gallery = frame("雾城疑案剧照");
        assertTrue(texts(gallery).contains("3"));
        ((ViewPager) gallery.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(texts(gallery).contains("2"));
    }

    /** The whole cast by role; a filmmaker opens the filmmaker's page. */
    @Test
    public void castList() {
        guest();
        tap(film(101, "雾城疑案"), "全部影人");
        View cast = frame("周晴");
        assertTrue(texts(cast).containsAll(Arrays.asList("导演", "林远山", "演员", "陈默", "饰 林夏")));
        tap(cast, "周晴");
        assertEquals(402L, started(VideoInfoActivity_.class).getLongExtra("filmmakerId", 0));
    }

    /** A filmmaker's page with the works. */
    @Test
    public void filmmakerPage() {
        guest();
        Filmmaker.Actor actor = new Filmmaker.Actor();
        actor.id = 402;
        actor.name = "周晴";
        View root = open(page().setType(2).setActor(actor).setFilmmakerId(402L), "代表作 (3)");
        await("works", () -> find(root, "雾城疑案") != null && find(root, "长街十二时") != null);
    }

    /** The trailer page lists the film's trailers, plays one and reports the play. */
    @Test
    public void trailerPagePlaysAndReports() {
        guest();
        ActivityController<VideoInfoActivity_> c = Robolectric.buildActivity(VideoInfoActivity_.class,
                page().setType(3).setArticleId(101L).setVideoId(0L).get()).setup();
        View root = c.get().getWindow().getDecorView();
        await("trailers", () -> find(root, "预告片(1)") != null);
        VideoPageTest.play(root);
        VideoPageTest.elapse(4);
        c.pause();
        await("play report", () -> served("trailer/play.do", "vid=900101", "playTime=4"));
    }

    /** The no-spoiler page: the commentary with its films, and its commentary-only comments. */
    @Test
    public void noSpoilerPage() {
        guest();
        View root = open(page().setType(4).setVideoId(1L), "写评论...");
        await("no-spoiler", () -> find(root, "三分钟看完《雾城疑案》") != null && find(root, "雾城疑案") != null);
        assertTrue(served("commentary/withoutSpoiler.do", "commentaryId=1"));
        await("comments", () -> served("filmComment/getListByCid4Commentary.do", "cid=1"));
    }
}
