package com.quadavan.movietv.videoinfo;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.user.SubscriberActivity_;
import com.quadavan.movietv.user.UserSession;
import com.quadavan.movietv.video.LandLayoutVideo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The commentary video page: VideoInfoActivity_ with a video id, as a card or an app link opens it. */
public class VideoPageTest extends AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static View open(long videoId) {
        View root = launch(VideoInfoActivity_.class, VideoInfoActivity_.builder(app()).setVideoId(videoId).get()).getWindow().getDecorView();
        await("video detail", () -> texts(root).contains("写评论..."));
        return root;
    }

    /** Signs in as a new account of a third-party login, as the login screen does. */
    static void login(String who) {
        Map<String, String> params = new HashMap<>();
        params.put("thirdType", "2");
        params.put("thirdUid", who + System.nanoTime());
        params.put("nick", who);
        UserSession.loginThirdParty(app(), params);
        await("login", () -> LoginHelper.isLoggedIn(app()));
    }

    /** Whether the stub server was asked for path with all these parameters. */
    static boolean served(String path, String... params) {
        for (String r : api.requests) {
            boolean all = r.startsWith(path + " ");
            for (String p : params) {
                all &= r.matches(".*[{ ]" + Pattern.quote(p) + "[,}].*");
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** Taps the view showing text (or its clickable parent). */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text + " in " + texts(root), v != null);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle(300);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View dialog() {
        settle(300);
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    static Intent started(Class<?> type) {
        Intent next = nextStarted();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted();
        }
        assertTrue("not started: " + type.getSimpleName(), next != null);
        return next;
    }

    /** J038: the page shows the video, its UP and comments; it plays, and the time watched is reported. */
    @Test
    public void commentaryPagePlaysAndReports() {
        ActivityController<VideoInfoActivity_> c = Robolectric.buildActivity(VideoInfoActivity_.class,
                VideoInfoActivity_.builder(app()).setVideoId(1L).get()).setup();
        final View root = c.get().getWindow().getDecorView();
        await("video detail", () -> texts(root).contains("放映员老周") && texts(root).contains("雾城疑案"));
        final LandLayoutVideo player = (LandLayoutVideo) root.findViewById(R.id.detail_player);
        tap(player, "继续播放");
        await("playing", () -> player.findViewById(R.id.thumb).getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(player.getCurrentPositionWhenPlaying() >= 5000);
        c.pause();
        await("play report", () -> served("commentary/play.do", "commentaryId=1", "playTime=5"));
    }

    /** J041: the watch-source sheet; a UP's source asks to follow the UP, then opens the UP's conversation. */
    @Test
    public void watchSourcesFollowTheUp() {
        login("看片源");
        View root = open(1);
        root.findViewById(R.id.look).performClick();
        View sheet = dialog();
        await("sources", () -> texts(sheet).contains("影视站A") && texts(sheet).contains("小熊片源"));
        tap(sheet, "小熊片源");
        View follow = dialog();
        assertTrue(texts(follow).toString(), texts(follow).contains("搜索到影视小熊有汁源"));
        follow.findViewById(R.id.followTv).performClick();
        await("follow", () -> served("bar/follow.do", "upId=201"));
        settle(500);
        assertEquals(201L, started(SubscriberActivity_.class).getLongExtra("upid", 0));
    }

    /** J043: the more-videos sheet lists related videos; a tap opens one. */
    @Test
    public void moreVideosSheetOpensAVideo() {
        View root = open(1);
        root.findViewById(R.id.moreVideo).performClick();
        View sheet = dialog();
        await("more videos", () -> texts(sheet).contains("一口气看完《星海远航》"));
        tap(sheet, "一口气看完《星海远航》");
        assertEquals(VideoInfoActivity_.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** J044: follow the UP from the header, then get the link; the name opens the UP's page. */
    @Test
    public void followUpFromHeader() {
        login("关注");
        View root = open(3);
        tap(root, "+关注");
        await("followed", () -> served("bar/follow.do", "upId=201") && find(root, "获取片源") != null);
        tap(root, "获取片源");
        assertEquals(201L, started(SubscriberActivity_.class).getLongExtra("upid", 0));
        tap(root, "影视小熊");
        assertEquals(201L, started(UpMainCreationActivity_.class).getLongExtra("targetUid", 0));
    }

    /** J045: subscribe to the UP's series from the header. */
    @Test
    public void subscribeToSeries() {
        login("追更");
        View root = open(7);
        tap(root, "连载追更");
        await("subscribed", () -> served("serial/add.do", "articleId=105", "upId=204", "isCancel=0") && find(root, "已追更") != null);
    }

    /** J053: the UP's videos of this film, as a list page. */
    @Test
    public void upVideosList() {
        UserSession.guestLogin(app());
        await("guest", () -> LoginHelper.getUid(app()) > 0);
        View root = open(1);
        root.findViewById(R.id.totalCommentary).performClick();
        Intent page = nextStarted();
        View list = launch(com.quadavan.library.activity.PageFrameActivity.class, page).getWindow().getDecorView();
        await("videos", () -> texts(list).contains("《雾城疑案》结局深度解析"));
    }
}
