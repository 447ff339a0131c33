/*
 * Checks what each page shares and how the share sheet hands content to each target. The test
 * registers itself on the greenrobot EventBus before each test and unregisters after it. onEvent
 * collects every event into events, and results() reads out the ShareResult codes in order.
 * sheet() sends content through ShareLinks.share and launches the ShareActivity_ it asked for.
 * toWeChat replaces the handler's private wxApi with a proxy that records requests. weChatAnswers
 * plays WeChat's reply through the SDK channel. startedForResult and answer drive the Weibo and QQ
 * activity results.
 */
package com.quadavan.movietv.user.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.duowan.social.ShareBase;
import com.duowan.social.ShareCancelEvent;
import com.duowan.social.ShareResult;
import com.duowan.social.ShareSuccessEvent;
import com.duowan.social.system.SmsShare;
import com.duowan.social.system.SystemShare;
import com.quadavan.movietv.AppTest;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.WebActivity_;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;
import com.quadavan.movietv.common.image.ShareLinks;
import com.quadavan.movietv.user.event.WeixinEvent;
import com.quadavan.movietv.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What each page shares; the share sheet and copying the link; WeChat with
 * its answer and the library's answer page; Weibo; QQ and QZone; system
 * and SMS share.
 */
public class ShareTest extends AppTest {
    /**
     * Copy-on-write lists let the test iterate while events are still being added.
     */
    final List<Object> events = new CopyOnWriteArrayList<>();
    final List<Object> toWeChat = new CopyOnWriteArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every posted event type arrives here, because the parameter is Object.
     */
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps only ShareResult codes, in the order they were posted; other events are skipped.
     */
    List<Integer> results() {
        List<Integer> codes = new ArrayList<>();
        for (Object e : events) {
            if (e instanceof ShareResult) {
                codes.add(((ShareResult) e).code);
            }
        }
        return codes;
    }

    /**
     * Built fresh on each call, so expected values are never changed by a test that edits its
     * copy.
     */
    ShareBase content() {
        ShareBase b = new ShareBase();
        b.title = "我在看《三分钟看完《雾城疑案》》";
        b.content = "更多【影视小王】解说视频";
        b.url = ShareLinks.getVideoPostUrl(1, 101);
        b.miniPath = ShareLinks.getMiniProgramPlayerUrl(1, 101);
        b.cover = api.url() + "img/2d3436.png";
        return b;
    }

    ShareActivity_ sheet(ShareBase share, long videoId) {
        // Starts the sheet; the next started intent is the one launched here.
        ShareLinks.share(share, videoId, false);
        return launch(ShareActivity_.class, nextStarted());
    }

    void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    void tap(ShareActivity_ a, int id, String toast) {
        a.findViewById(id).performClick();
        await(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a WeChat target (WeChat is not here), then shares again with WeChat present and returns what it was sent. */
    SendMessageToWX.Req toWeChat(ShareActivity_ a, int id) throws Exception {
        // The first tap runs without WeChat and must not leave the share dialog showing.
        tap(a, id, "请先安装微信");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Reaches the handler's private wxApi by name, so renaming that field breaks this test.
        Field api = a.shareHandler.getClass().getDeclaredField("wxApi");
        api.setAccessible(true);
        api.set(a.shareHandler, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (p, m, args) -> {
            // WeChat takes a request that passes the SDK's own check of its arguments.
            if (m.getName().equals("sendReq")) {
                // The request is recorded only when the SDK's checkArgs passes, because && skips
                // the add otherwise, and sendReq reports that same outcome.
                return ((BaseReq) args[0]).checkArgs() && toWeChat.add(args[0]);
            }
            // Every other method reports true for booleans, Integer.MAX_VALUE for ints and null
            // for the rest, so presence and int checks on the fake client all pass.
            return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? Integer.MAX_VALUE : null;
        }));
        // Cleared before sharing again, so get(0) is the request from this share.
        toWeChat.clear();
        a.performShare(a.shareHandler);
        // The recorded request is checked in the returned object rather than here.
        await("sent to WeChat", () -> !toWeChat.isEmpty());
        return (SendMessageToWX.Req) toWeChat.get(0);
    }

    /** WeChat answers a share by starting the entry page as its SDK channel does. */
    void weChatAnswers(Class<? extends Activity> entry, int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        weChatAnswers(entry, resp);
    }

    void weChatAnswers(Class<? extends Activity> entry, BaseResp resp) {
        // Fills the channel arguments the way WeChat does: target package, the entry class, the
        // send-result content and the response packed into a bundle.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresult";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        // Sending only records an intent; the test adds the token key and builds the entry
        // activity so it handles the answer.
        Robolectric.buildActivity(entry, nextStarted().putExtra("wx_token_key", "com.tencent.mm.openapi.token")).setup();
        settle(100);
    }

    /** The next activity the sheet started for a result in the package (earlier starts are passed over). */
    ShadowActivity.IntentForResult startedForResult(Activity a, String pkg) {
        await("started " + pkg, () -> {
            ShadowActivity.IntentForResult next = shadowOf(a).peekNextStartedActivityForResult();
            // If the next started request is for another package, getNextStartedActivityForResult
            // consumes it, and being non-null it keeps the condition false, so the wait goes on.
            // This way earlier starts are dropped one per poll until one for pkg is next.
            return next != null && (pkg.equals(next.intent.getPackage()) || shadowOf(a).getNextStartedActivityForResult() == null);
        });
        // Takes the matching request off the queue.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    void answer(Activity a, Intent request, int resultCode, Intent data) {
        shadowOf(a).receiveResult(request, resultCode, data);
        settle(100);
    }

    /** The share the page started the sheet with, after a tap on the view with the id. */
    ShareBase shared(Activity page, int id, String loaded) {
        // Waits for page text to load, because the share content comes from loaded data.
        await(loaded, () -> texts(page.getWindow().getDecorView()).toString().contains(loaded));
        page.findViewById(id).performClick();
        Intent sheet = nextStarted();
        assertEquals(ShareActivity_.class.getName(), sheet.getComponent().getClassName());
        // The sheet receives the content as the serializable share extra.
        return (ShareBase) sheet.getSerializableExtra("share");
    }

    @Test
    public void videoFilmTrailerPostAndWebPagesShareTheirContent() throws Exception {
        Activity video = launch(VideoInfoActivity_.class, new Intent(app, VideoInfoActivity_.class).putExtra("videoId", 1L));
        ShareBase clip = shared(video, R.id.editShare, "放映员老周");
        assertEquals("我在看《三分钟看完《雾城疑案》》", clip.title);
        assertTrue(clip.content, clip.content.startsWith("更多【放映员老周】解说视频"));
        assertEquals(ShareLinks.getVideoPostUrl(1, 101), clip.url);
        // The clip's mini-program path carries its commentary id 1 and article id 101.
        assertEquals("pages/player?commentaryId=1&articleId=101", clip.miniPath);
        assertTrue(clip.cover, clip.cover.endsWith("2d3436.png"));

        Activity film = launch(VideoInfoActivity_.class, new Intent(app, VideoInfoActivity_.class).putExtra("type", 1).putExtra("articleId", 102L));
        ShareBase article = shared(film, R.id.editShare, "未看");
        assertEquals("《星海远航》", article.title);
        assertEquals(api.url() + "h5/?page=video-detail&articleId=102", article.url);
        assertEquals("pages/detail?articleId=102", article.miniPath);
        assertTrue(article.cover, article.cover.endsWith("1abc9c.png"));

        // Type 3 opens a trailer; its links carry article 101 and commentary 900101.
        Activity preview = launch(VideoInfoActivity_.class, new Intent(app, VideoInfoActivity_.class).putExtra("type", 3).putExtra("articleId", 101L));
        ShareBase trailer = shared(preview, R.id.editShare, "预告片");
        assertEquals("我在看《雾城疑案》预告片", trailer.title);
        assertEquals(ShareLinks.getVideoPreviewUrl(101, 900101), trailer.url);
        assertEquals("pages/preview?articleId=101&commentaryId=900101", trailer.miniPath);
        assertTrue(trailer.cover, trailer.cover.endsWith("34495e.png"));

        // Signs in before opening note 901.
        signIn("分享人");
        CommentNavigator.getInstance().openNoteDetail(app, 901);
        Intent open = nextStarted();
        Activity post = launch(PageFrameActivity.class, open);
        ShareBase note = shared(post, R.id.shareIv, "刚看完雾城疑案，结局真没想到！");
        assertTrue(note.title, note.title.endsWith("刚看完雾城疑案，结局真没想到！"));
        assertEquals(ShareLinks.getBbsPostUrl(901), note.url);
        assertTrue(note.cover, note.cover.endsWith("34495e.png"));

        Activity web = launch(WebActivity_.class, new Intent(app, WebActivity_.class).putExtra("url", api.url() + "h5/"));
        WebView view = (WebView) first(web.getWindow().getDecorView(), WebView.class);
        // The web page's bridge object is registered under the name Wjy.
        Object js = shadowOf(view).getJavascriptInterface("Wjy");
        Method shareMessage = js.getClass().getMethod("shareMessage", int.class, String.class, String.class, String.class, String.class);
        shareMessage.setAccessible(true);
        // The argument order is type, title, url, text and cover; the assertion below shows type 1
        // arriving as socialType 4.
        shareMessage.invoke(js, 1, "活动", "https://h5.app.example/a", "快来看", api.url() + "img/ff0000.png");
        settle(100);
        ShareBase page = (ShareBase) nextStarted().getSerializableExtra("share");
        assertEquals(Arrays.asList("活动", "快来看", "https://h5.app.example/a", api.url() + "img/ff0000.png", 4),
                Arrays.asList(page.title, page.content, page.url, page.cover, page.socialType));
    }

    /**
     * Depth-first search that returns the first view of the type, the view itself included, or
     * null when none matches.
     */
    static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        // The instanceof check ends the loop at once for views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void sheetCopiesTheLinkAndWebPagesShareStraightToTheirTarget() {
        ShareActivity_ a = sheet(content(), 1);
        // The sheet's labels, in order, pin down which targets it offers.
        assertEquals(Arrays.asList("分享到", "微博", "微信", "朋友圈", "QQ", "QQ空间", "复制链接", "收藏", "取消"), texts(a.getWindow().getDecorView()));
        tap(a, R.id.linkTxt, "复制成功");
        assertEquals(content().url, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        ShareBase page = content();
        // A socialType on the content makes the sheet hide its target grid and share straight
        // away. Without WeChat this gives a -1 result and the sheet finishes.
        page.socialType = 1;
        ShareActivity_ direct = sheet(page, 0);
        assertEquals(View.INVISIBLE, direct.findViewById(R.id.roolRl).getVisibility());
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(-1), results());
        assertTrue(direct.isFinishing());
    }

    @Test
    public void weChatFriendsGetAMiniProgramCardAndMomentsAWebPage() throws Exception {
        ShareActivity_ a = sheet(content(), 0);
        SendMessageToWX.Req friend = toWeChat(a, R.id.wechatTxt);
        // A share to friends goes as a mini-program card, with the web URL and the mini path both
        // set.
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        WXMiniProgramObject card = (WXMiniProgramObject) friend.message.mediaObject;
        assertEquals(content().url, card.webpageUrl);
        assertEquals(content().miniPath, card.path);
        assertEquals(content().title, friend.message.title);
        assertEquals(content().content, friend.message.description);
        // The cover was saved to a non-empty local file that the thumbnail comes from.
        assertTrue(new File(a.shareData._localImage).length() > 0);
        assertNotNull(friend.message.thumbData);

        SendMessageToWX.Req moments = toWeChat(a, R.id.wechatCircleTxt);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals(content().url, ((WXWebpageObject) moments.message.mediaObject).webpageUrl);
        // Moments gets a web page whose title joins title and text with a space.
        assertEquals(content().title + " " + content().content, moments.message.title);
        assertNotNull(moments.message.thumbData);
    }

    @Test
    public void weChatsAnswersReachTheSheetAndSignIn() throws Exception {
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "c1";
        // A state of x. followed by the app's package is accepted, and the code is passed on in a
        // WeixinEvent; the state other is refused with an auth fail message.
        auth.state = "x." + app.getPackageName();
        weChatAnswers(WXEntryActivity.class, auth);
        auth.state = "other";
        weChatAnswers(WXEntryActivity.class, auth);
        assertEquals("c1", ((WeixinEvent) events.get(0)).extras.getString("code"));
        assertEquals("auth fail: other", ((WeixinEvent) events.get(1)).extras.getString("ex"));

        ShareActivity_ a = sheet(content(), 0);
        toWeChat(a, R.id.wechatTxt);
        // Cleared so results() counts only what the share answer posts.
        events.clear();
        weChatAnswers(WXEntryActivity.class, 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The answer with code 0 yields two ShareResult codes of 0.
        assertEquals(Arrays.asList(0, 0), results());
    }

    @Test
    public void libraryWeChatPagePostsItsOwnEvents() {
        // The library's own entry page posts a cancel event for -2 and a share_weixin success
        // event for 0.
        weChatAnswers(com.duowan.social.wxapi.WXEntryActivity.class, -2);
        weChatAnswers(com.duowan.social.wxapi.WXEntryActivity.class, 0);
        assertTrue(events.get(0) instanceof ShareCancelEvent);
        assertEquals("share_weixin", ((ShareSuccessEvent) events.get(1)).eventName);
    }

    @Test
    public void weiboSignsInThenGetsTextLinkAndPicture() {
        ShareActivity_ a = sheet(content(), 0);
        // The first tap without Weibo posts the -1 seen first in the results below.
        tap(a, R.id.weiboTxt, "请先安装新浪微博");
        install("com.sina.weibo");
        a.findViewById(R.id.weiboTxt).performClick();
        Intent signIn = startedForResult(a, "com.sina.weibo").intent;
        // The uid, access_token and expires_in extras stand in for Weibo's authorisation.
        answer(a, signIn, Activity.RESULT_OK, new Intent().putExtra("uid", "7").putExtra("access_token", "t").putExtra("expires_in", "3600"));
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        // Advances the main looper by a second, so the post that follows authorisation is allowed
        // to run.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent post = startedForResult(a, "com.sina.weibo").intent;
        String text = post.getStringExtra("text");
        // The posted text starts with the title and text joined by a space and ends with the link.
        assertTrue(text, text.startsWith(content().title + " " + content().content) && text.endsWith(content().url));
        assertEquals(content().url, post.getStringExtra("actionUrl"));
        assertEquals(a.shareData._localImage, post.getStringExtra("imagePath"));

        // Weibo's SDK answer comes back through onNewIntent; error code 0 counts as a success.
        a.onNewIntent(new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").putExtra("weibo_response_err_code", 0));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(-1, 0), results());
    }

    @Test
    public void qqAndQzoneGetTitleTextLinkAndPicture() {
        ShareActivity_ a = sheet(content(), 0);
        // Without QQ the tap posts result 1 and a not-available toast.
        tap(a, R.id.qqTxt, "QQ sharing is not available");
        assertEquals(Arrays.asList(1), results());

        install("com.tencent.mobileqq");
        a.findViewById(R.id.qqTxt).performClick();
        Intent qq = startedForResult(a, "com.tencent.mobileqq").intent;
        assertEquals(content().title, qq.getStringExtra("title"));
        assertEquals(content().content, qq.getStringExtra("summary"));
        assertEquals(content().url, qq.getStringExtra("targetUrl"));
        assertEquals(a.shareData._localImage, qq.getStringExtra("imageLocalUrl"));
        // RESULT_OK with no data counts as a successful QQ share.
        answer(a, qq, Activity.RESULT_OK, null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.qzoneTxt).performClick();
        Intent qzone = startedForResult(a, "com.tencent.mobileqq").intent;
        assertEquals(content().title, qzone.getStringExtra("title"));
        assertEquals(content().content, qzone.getStringExtra("summary"));
        assertEquals(content().url, qzone.getStringExtra("targetUrl"));
        // QZone takes its picture as a list holding the one local image.
        assertEquals(Arrays.asList(a.shareData._localImage), qzone.getStringArrayListExtra("imageUrl"));
        // A cancelled QZone share adds -1, after the 1 from the missing-app tap and the 0 from QQ.
        answer(a, qzone, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(1, 0, -1), results());
    }

    @Test
    public void systemAndSmsShareSendTheContent() {
        ShareActivity_ a = sheet(content(), 0);
        ShareBase b = content();
        // Points the content at a local image, which the system share attaches as a stream.
        b._localImage = a.getCacheDir() + "/cover.png";
        new SystemShare(a).share(a, b);
        Intent send = nextStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The system and SMS texts join title, text and link with no separator.
        assertEquals(b.title + b.content + b.url, send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        SmsShare sms = new SmsShare(a);
        sms.share(a, b);
        ShadowActivity.IntentForResult composer = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Uri.parse("smsto:"), composer.intent.getData());
        assertEquals(b.title + b.content + b.url, composer.intent.getStringExtra("sms_body"));
        // Feeding the composer's own request code back with RESULT_OK makes the SMS share post a
        // success event last.
        sms.handleActivityResult(composer.requestCode, Activity.RESULT_OK, null);
        assertTrue(events.get(events.size() - 1) instanceof ShareSuccessEvent);
    }
}
