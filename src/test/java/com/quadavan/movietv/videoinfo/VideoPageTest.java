/*
 * Drives the video page under Robolectric against the stub server. Each test opens the page for a
 * video id, acts through taps found by visible text, and then checks either what the screen shows
 * or, through served, which requests with which parameters reached the server after the test
 * began. Playback time passes only when the main looper is idled (elapse), so progress, play
 * reports and end screens follow simulated seconds. The tests that reach an end screen first call
 * lasts, which gives a video file a short length of a few seconds before the page opens.
 */
package com.quadavan.movietv.videoinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.WatchSourceWebActivity_;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.user.SubscriberActivity_;
import com.quadavan.movietv.user.db.remote.Account;
import com.quadavan.movietv.videoinfo.provider.VideoYyzpAdapter;
import com.quadavan.movietv.video.LandLayoutVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The commentary video page: VideoInfoActivity_ with a video id, as a video card or an app link opens it. */
public class VideoPageTest extends VideoInfoTest {

    static void elapse(int seconds) {
        // idleFor runs the main-looper tasks due within that span of simulated time; the tests
        // match it to the expected report, e.g. elapse(5) and then playTime=5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The player of the page, started past the mobile-data notice. */
    static LandLayoutVideo play(View root) {
        LandLayoutVideo player = (LandLayoutVideo) root.findViewById(R.id.detail_player);
        // The notice's button need not be the TextView itself: tap climbs to the nearest clickable
        // parent.
        tap(player, "继续播放");
        await("playing", () -> playing(player));
        return player;
    }

    static boolean playing(LandLayoutVideo player) {
        // All three conditions are needed. The manager's listener must be this very player, and
        // after full screen that is the separate full-window player, not the page's one. A media
        // player must exist, and the loading view must be hidden.
        return GSYVideoManager.instance().listener() == player && GSYVideoManager.instance().getMediaPlayer() != null
                && player.findViewById(R.id.loading).getVisibility() != View.VISIBLE;
    }

    /** A tap on the picture, which shows the player's controls. */
    static void touch(LandLayoutVideo player) {
        View picture = player.findViewById(R.id.surface_container);
        // Both down and up are sent at (1,1), so the view sees a complete tap rather than a press
        // that is held.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static void lasts(long video, String definition, int millis) {
        // The key must equal the URL the page plays: the server base, then "media/", the id, the
        // definition suffix and ".mp4". For example, lasts(7, "-sd", 4000) makes
        // .../media/7-sd.mp4 last 4 seconds; the empty suffix is the file played first.
        ShadowMediaMetadataRetriever.addMetadata(api.url() + "media/" + video + definition + ".mp4",
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
    }

    /** The page shows the video, its UP and the film; it plays, and leaving reports the time watched. */
    @Test
    public void commentaryPagePlaysAndReports() {
        guest();
        // buildActivity keeps the controller, so the test can pause the activity itself later; the
        // play report is only awaited after that pause.
        ActivityController<VideoInfoActivity_> c = Robolectric.buildActivity(VideoInfoActivity_.class, page().setVideoId(1L).get()).setup();
        View root = c.get().getWindow().getDecorView();
        await("video detail", () -> find(root, "放映员老周") != null && find(root, "雾城疑案") != null);
        LandLayoutVideo player = play(root);
        elapse(5);
        // At least 5000 ms shows that the five idled seconds really moved the player on.
        assertTrue(player.getCurrentPositionWhenPlaying() >= 5000);
        c.pause();
        // served matches each parameter as a whole key=value between "{" or a space and "," or
        // "}", so playTime=5 would not match playTime=50.
        await("play report", () -> served("commentary/play.do", "commentaryId=1", "articleId=101", "playTime=5"));
    }

    /** Full screen with the lock and the definition switch, back; at the end, replay and the next video. */
    @Test
    public void playerControls() {
        // Both definitions get the same 4-second length, so the video still reaches its end after
        // the switch to SD.
        lasts(7, "", 4000);
        lasts(7, "-sd", 4000);
        Activity a = launch(VideoInfoActivity_.class, page().setVideoId(7L).get());
        View root = a.getWindow().getDecorView();
        await("video detail", () -> find(root, "剧集速递") != null);
        LandLayoutVideo player = play(root);
        player.getFullscreenButton().performClick();
        // Full screen plays in a second player object; the lock, the definition switch and the
        // playing check all go to it, not to the page's player.
        LandLayoutVideo full = (LandLayoutVideo) player.getFullWindowPlayer();
        assertNotNull(full);
        // The touch brings up the controls, the lock among them.
        touch(full);
        full.findViewById(R.id.lock_screen).performClick();
        assertTrue(full.findViewById(R.id.lock_screen).isSelected());
        // A second click takes the lock off again before the definition is switched.
        full.findViewById(R.id.lock_screen).performClick();
        tap(full, "HD");
        // The definition dialog is the latest dialog. Picking SD must relabel the switch and close
        // the dialog, as the next two asserts check.
        tap(dialog(), "SD");
        assertEquals("SD", ((TextView) full.findViewById(R.id.switchSize)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // One idled second lets the SD source start before the playing check.
        elapse(1);
        await("playing SD", () -> playing(full));
        a.onBackPressed();
        // Back leaves full screen, so the page's player no longer has a full-window player.
        assertNull(player.getFullWindowPlayer());
        // Five seconds are more than the 4-second length, so the page's player reaches its end
        // screen with replay and the next video's title.
        elapse(5);
        await("end screen", () -> find(player, "重播") != null && find(player, "《长街十二时》第2集解说") != null);
        tap(player, "重播");
        // Replay hides the next-video prompt until the video ends again five seconds later.
        assertFalse(player.findViewById(R.id.nextLayout).isShown());
        elapse(5);
        await("next prompt", () -> find(player, "《长街十二时》第2集解说") != null);
        tap(player, "《长街十二时》第2集解说");
        // Opening the next video shows only as a detail request for commentary 8.
        await("next video", () -> served("commentary/getCommentaryDetail.do", "commentaryId=8"));
    }

    /** Like, take back the like, and dislike from the player's end screen. */
    @Test
    public void likeAndDislikeFromPlayer() {
        signIn("点赞");
        // The video lasts 2 seconds, so three idled seconds reach the end screen with its like and
        // dislike buttons.
        lasts(1, "", 2000);
        LandLayoutVideo player = play(open(page().setVideoId(1L), "写评论..."));
        elapse(3);
        await("end screen", () -> find(player, "赞") != null);
        tap(player, "赞");
        await("like", () -> served("commentary/addHobby.do", "vid=1", "hType=1"));
        // The same button tapped a second time takes the like back (delHobby). served searches all
        // requests since the test began, so it does not check their order.
        tap(player, "赞");
        await("like taken back", () -> served("commentary/delHobby.do", "vid=1", "hType=1"));
        tap(player, "踩");
        await("dislike", () -> served("commentary/addHobby.do", "vid=1", "hType=0"));
    }

    /** The watch-source sheet; a UP's source asks to follow the UP, then opens the UP's conversation. */
    @Test
    public void watchSourcesFollowTheUp() {
        signIn("看片源");
        View root = open(page().setVideoId(1L), "写评论...");
        // The sources open in a dialog; dialog() settles first and then takes the latest one.
        root.findViewById(R.id.look).performClick();
        View sheet = dialog();
        await("sources", () -> find(sheet, "影视站A") != null && find(sheet, "小熊片源") != null);
        tap(sheet, "影视站A");
        // started skips any other screens started in the meantime and returns the browser's intent
        // with the source link.
        assertEquals("http://play.example/fog-city", started(WatchSourceWebActivity_.class).getStringExtra("url"));
        // A UP's source opens a second dialog instead of a link; it asks the user to follow that
        // UP.
        tap(sheet, "小熊片源");
        View follow = dialog();
        assertTrue(texts(follow).toString(), texts(follow).contains("搜索到影视小熊有汁源"));
        follow.findViewById(R.id.followTv).performClick();
        await("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(served("bar/follow.do", "upId=201"));
        // After the follow succeeds, the app goes on to the UP's subscriber screen with the same
        // id, 201.
        assertEquals(201L, started(SubscriberActivity_.class).getLongExtra("upid", 0));
    }

    /** A web source opens in the in-app browser, whose menu reports the link broken. */
    @Test
    public void brokenSourceLinkReported() {
        guest();
        // The browser is launched directly; article 101 and source 1 reappear in the feedback
        // request as articleId and pId.
        Activity a = launch(WatchSourceWebActivity_.class, WatchSourceWebActivity_.intentBuilder(app())
                .setArticleId(101).setSourceId(1).setUrl("http://play.example/fog-city").get());
        Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar);
        assertEquals("失效反馈", toolbar.getMenu().getItem(0).getTitle().toString());
        // performIdentifierAction runs the first menu item as a tap on it would, and the positive
        // button confirms the feedback.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("reported", () -> "反馈成功，感谢支持".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(served("user/feedbackLink.do", "articleId=101", "pId=1"));
    }

    /** The more-videos sheet lists related videos; a tap opens one. */
    @Test
    public void moreVideosSheetOpensAVideo() {
        View root = open(page().setVideoId(1L), "写评论...");
        root.findViewById(R.id.moreVideo).performClick();
        View sheet = dialog();
        await("more videos", () -> find(sheet, "一口气看完《星海远航》") != null);
        tap(sheet, "一口气看完《星海远航》");
        // A row of the sheet passes the whole video as a serialized MainVideoItem under
        // "videoItem", not a bare id, and its id names the video opened.
        assertEquals(4L, ((com.quadavan.movietv.main.bean.MainVideoItem) started(VideoInfoActivity_.class)
                .getSerializableExtra("videoItem")).id);
    }

    /** Follow the UP from the header, then get the source from the UP; the name opens the UP's page. */
    @Test
    public void followUpFromHeader() {
        signIn("关注");
        View root = open(page().setVideoId(3L), "写评论...");
        tap(root, "+关注");
        // After a follow, the header button turns into "获取片源", which here leads to the UP's
        // subscriber screen.
        await("followed", () -> find(root, "获取片源") != null);
        assertTrue(served("bar/follow.do", "upId=201"));
        tap(root, "获取片源");
        assertEquals(201L, started(SubscriberActivity_.class).getLongExtra("upid", 0));
        tap(root, "影视小熊");
        assertEquals(201L, started(UpMainCreationActivity_.class).getLongExtra("targetUid", 0));
        // A row of the UP list opens the tapped UP.
        Account up = new Account();
        up.id = 201;
        VideoYyzpAdapter adapter = new VideoYyzpAdapter(root.getContext(), Collections.singletonList(up));
        // A bare FrameLayout serves as the parent and 0 as the view type, enough to create one
        // row.
        VideoYyzpAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(root.getContext()), 0);
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        assertEquals(201L, started(UpMainCreationActivity_.class).getLongExtra("targetUid", 0));
    }

    /** Subscribe to the UP's series from the header. */
    @Test
    public void subscribeToSeries() {
        signIn("追更");
        View root = open(page().setVideoId(7L), "写评论...");
        tap(root, "连载追更");
        await("subscribed", () -> find(root, "已追更") != null);
        // For video 7 the request names film 105 and UP 204; isCancel=0 marks a subscribe rather
        // than a cancel.
        assertTrue(served("serial/add.do", "articleId=105", "upId=204", "isCancel=0"));
    }

    /** A film of one UP with more than five commentaries links to all of them, as a list page. */
    @Test
    public void upVideosList() {
        guest();
        // The page is waited for until the link "共6个解说" is shown, for a UP with six commentaries
        // on the film.
        View root = open(page().setVideoId(15L), "共6个解说");
        tap(root, "共6个解说");
        // Robolectric only records the intents the app starts, so the list screen is launched from
        // the recorded one by hand.
        View list = launch(PageFrameActivity.class, started(PageFrameActivity.class)).getWindow().getDecorView();
        await("videos", () -> find(list, "《猫咪侦探社》角色全介绍") != null && find(list, "《猫咪侦探社》最萌的十个瞬间") != null);
    }
}
