/*
 * Tests WebActivity: opening an H5 link with the session appended, the WebView's user agent, title
 * and url handling, the JavaScript object registered as "Wjy", and native entries that open H5
 * pages. The helpers dig the WebView out of contentContainer, get its Robolectric shadow and
 * bridge, launch a page, and name the next started activity. Bridge calls that answer the page are
 * checked through the shadow's last loaded url, which holds the "javascript:" callback. Calls that
 * open screens are checked through the next started intent.
 */
package com.quadavan.movietv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.duowan.social.ShareBase;
import com.quadavan.library.BaseApplication;
import com.quadavan.library.util.PreferenceUtils;
import com.quadavan.movietv.group.activity.BarActivity_;
import com.quadavan.movietv.main.MainScreenTest;
import com.quadavan.movietv.main.fragment.RecommendFragment;
import com.quadavan.movietv.main.resp.GetBillboardsResult;
import com.quadavan.movietv.setting.AboutActivity_;
import com.quadavan.movietv.user.account.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-app web pages, the page's "Wjy" bridge and the H5 pages opened natively. */
public class WebTest extends AppTest {

    static WebView webView(WebActivity a) {
        // The WebView is the first child of contentContainer's first child; a change to that
        // layout breaks every helper here.
        return (WebView) ((ViewGroup) a.contentContainer.getChildAt(0)).getChildAt(0);
    }

    static ShadowWebView web(WebActivity a) {
        return shadowOf(webView(a));
    }

    static WebActivity.AppJavascriptInterface wjy(WebActivity a) {
        return (WebActivity.AppJavascriptInterface) web(a).getJavascriptInterface("Wjy");
    }

    static WebActivity_ open(String url, String title) {
        return launch(WebActivity_.class, WebActivity_.intentBuilder(RuntimeEnvironment.getApplication()).setUrl(url).setTitle(title).get());
    }

    static String started() {
        Intent next = nextStarted();
        // The short class name is relative to the app package, e.g.
        // ".main.SerializeTimelineActivity_".
        return next.getComponent().getShortClassName();
    }

    @Test
    public void h5LinkOpensWithTheSessionAndThePageTitle() {
        signIn("网页");
        String link = MpApplication.getH5BaseUrl() + "?page=act";
        // RedirectActivity gets the link as a VIEW intent and must start a web page whose url has
        // the session appended: "<h5>?page=act" becomes "<h5>?page=act&uid=<uid>&token=<token>".
        Robolectric.buildActivity(RedirectActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        Intent intent = nextStarted();
        assertEquals(link + "&uid=" + BaseApplication.uid + "&token=" + BaseApplication.token, intent.getStringExtra("url"));
        ActivityController<WebActivity_> c = Robolectric.buildActivity(WebActivity_.class, intent).create();
        WebActivity_ a = c.get();
        ShadowWebView web = web(a);
        // The url is already loaded after create, before start and resume run.
        assertEquals(intent.getStringExtra("url"), web.getLastLoadedUrl());
        c.start().resume();
        // With no title extra, the title stays empty until the page reports one through
        // onReceivedTitle.
        assertEquals("", a.titleView.getText().toString());
        WebView view = webView(a);
        assertTrue(view.getSettings().getUserAgentString().endsWith(";wjy;"));
        web.getWebChromeClient().onReceivedTitle(view, "邀请好友");
        assertEquals("邀请好友", a.titleView.getText().toString());
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "app://toAllSerial"));
        assertEquals(".main.SerializeTimelineActivity_", started());
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/next"));
    }

    @Test
    public void bridgeOpensScreensAndDrivesThePage() {
        WebActivity_ a = open("https://example.org/a", "活动");
        assertEquals("活动", a.titleView.getText().toString());
        WebActivity.AppJavascriptInterface wjy = wjy(a);
        // An intent: uri from the page is started with no component and with CATEGORY_BROWSABLE,
        // not as the AboutActivity_ component it names.
        wjy.toUri("intent:#Intent;component=com.quadavan.movietv/.setting.AboutActivity_;end");
        Intent fromPage = nextStarted();
        assertNull(fromPage.getComponent());
        assertTrue(fromPage.hasCategory(Intent.CATEGORY_BROWSABLE));
        wjy.open("app://toAllSerial");
        assertEquals(".main.SerializeTimelineActivity_", started());
        wjy.to("app://toNewFilmExpress");
        assertEquals(".main.SubjectDetailTabActivity_", started());
        wjy.openUrl("https://example.org/b", "乙", true);
        assertEquals("https://example.org/b", nextStarted().getStringExtra("url"));
        // The four-argument openUrl also passes the title, where the three-argument call is
        // checked only for its url.
        wjy.openUrl("https://example.org/c", "丙", true, false);
        Intent next = nextStarted();
        assertEquals("https://example.org/c", next.getStringExtra("url"));
        assertEquals("丙", next.getStringExtra("title"));
        wjy.setTitle("新标题");
        assertEquals("新标题", a.titleView.getText().toString());
        wjy.copy("WJY2024");
        assertEquals("WJY2024", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        wjy.showTip("已领取", "1");
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
        wjy.showLoading("加载中");
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        wjy.hideLoading();
        assertFalse(loading.isShowing());
        wjy.showDialog("活动已结束");
        assertEquals("活动已结束", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // "好,不" gives the positive and negative labels. The negative click must call
        // onConfirm(false), and settle(50) leaves time for the posted callback to load.
        wjy.confirm("领取", "确定领取吗", "onConfirm", "好,不");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(50);
        assertEquals("javascript:onConfirm(false)", web(a).getLastLoadedUrl());
        // With canGoBack set, historyBack must call goBack exactly once.
        web(a).setCanGoBack(true);
        wjy.historyBack();
        assertEquals(1, web(a).getGoBackInvocations());
        wjy.closeWebview();
        // closeWebview must finish the page with RESULT_OK.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
    @Test
    public void bridgeOpensLoginAndGivesUserAndDeviceInfo() {
        signIn("网页用户");
        WebActivity_ a = open("https://example.org/a", null);
        WebActivity.AppJavascriptInterface wjy = wjy(a);
        wjy.openLogin();
        assertEquals(".user.activity.LoginActivity_", started());
        // The test's WebView reports the last url it loaded as the page's; an outside page gets no session.
        webView(a).loadUrl("https://example.org/a");
        wjy.getUserInfo("onUser");
        assertEquals("https://example.org/a", web(a).getLastLoadedUrl());
        webView(a).loadUrl(MpApplication.getH5BaseUrl() + "?page=act");
        wjy.getUserInfo("onUser");
        String js = web(a).getLastLoadedUrl();
        // Only for the H5 base url does getUserInfo load a callback carrying the token; for the
        // outside page above the last url stayed unchanged.
        assertTrue(js, js.startsWith("javascript:onUser({") && js.contains("\"token\":\"" + BaseApplication.token + "\""));
        wjy.getDeviceInfo("onDevice");
        js = web(a).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onDevice({\"os\":\"android\"") && js.contains("app_version_name"));
        wjy.getNetworkType("onNet");
        // The network type is passed to the callback as a quoted string, here '2g' under the
        // test's network state.
        assertEquals("javascript:onNet('2g')", web(a).getLastLoadedUrl());
    }

    @Test
    public void bridgeSharesOpensFeedbackAndAsksForNotifications() {
        WebActivity_ a = open("https://example.org/a", null);
        WebActivity.AppJavascriptInterface wjy = wjy(a);
        wjy.shareMessage("抽奖", "https://example.org/s", "快来", "https://example.org/s.png");
        ShareBase share = (ShareBase) nextStarted().getSerializableExtra("share");
        assertEquals("抽奖", share.title);
        assertEquals(0, share.socialType);
        wjy.shareMessage(1, "抽奖", "https://example.org/s", "快来", "https://example.org/s.png");
        // The five-argument overload maps its leading 1 to socialType 4, while the four-argument
        // one gives 0.
        assertEquals(4, ((ShareBase) nextStarted().getSerializableExtra("share")).socialType);
        wjy.getShareInfo("https://example.org/s.png", "快来");
        share = (ShareBase) nextStarted().getSerializableExtra("share");
        // With no setShareInfo call, getShareInfo falls back to the page url and the title "分享";
        // pageSharesTheTitleAndLinkItSet shows the set values used instead.
        assertEquals("https://example.org/a", share.url);
        assertEquals("分享", share.title);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package named com.tencent.mobileqq must change the answer to [3, 4].
        shadowOf(a.getPackageManager()).installPackage(qq);
        wjy.getSupportShareType("onTypes");
        assertEquals("javascript:onTypes([3, 4])", web(a).getLastLoadedUrl());
        wjy.openFeedback();
        assertEquals(".setting.FeedbackActivity_", started());
        wjy.openNotificationSettingIfNeeded("开启通知，不错过开奖");
        assertEquals("开启通知，不错过开奖", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void nativeEntriesOpenTheirH5Pages() {
        MainActivity_ main = launch(MainActivity_.class, new Intent());
        // Waits until the guest flag is 1 so the main screen's own guest login has finished before
        // signIn sets the session used below.
        await("guest login", () -> new UserPrefs(main).getGuest().get() == 1);
        signIn("邀请人");
        String h5 = MpApplication.getH5BaseUrl();
        String session = "&uid=" + BaseApplication.uid + "&token=" + BaseApplication.token;
        RecommendFragment feed = MainScreenTest.fragment(main.getSupportFragmentManager().getFragments(), RecommendFragment.class);
        await("feed", () -> !feed.items.isEmpty());
        View billboards = MainScreenTest.row(feed, GetBillboardsResult.class);
        ((TabLayout) billboards.findViewById(R.id.tabLayout)).getTabAt(1).select();
        billboards.findViewById(R.id.viewall).performClick();
        assertEquals(h5 + "?page=zt-boxoffice", nextStarted().getStringExtra("url"));
        main.findViewById(R.id.navigation_drawer).findViewById(R.id.inviteLl).performClick();
        Intent next = nextStarted();
        // The invite entry appends from=wjy plus the session and passes its own title.
        assertEquals(h5 + "?page=act-invite&from=wjy" + session, next.getStringExtra("url"));
        assertEquals("专属邀请码", next.getStringExtra("title"));
        // ",201" lists UP 201, so the lottery switch shows on its page. Its link adds upId=201 and
        // the session, and uses "/?page=" where the other entries use "?page=".
        PreferenceUtils.putString("lotterySwitch", ",201");
        View lottery = MessagesTest.openUp().findViewById(R.id.lotterySwitch);
        assertTrue(lottery.isShown());
        lottery.performClick();
        assertEquals(h5 + "/?page=act-uplottory&upId=201" + session, nextStarted().getStringExtra("url"));
        launch(AboutActivity_.class, new Intent()).findViewById(R.id.servTv).performClick();
        assertEquals(h5 + "?page=home-serve", nextStarted().getStringExtra("url"));
        BarActivity_ bar = launch(BarActivity_.class, BarActivity_.intent(RuntimeEnvironment.getApplication()).putUpId(201).get());
        // The header is loaded asynchronously, so the test waits for the wenhao view before
        // clicking it.
        await("bar header", () -> bar.findViewById(R.id.wenhao) != null);
        bar.findViewById(R.id.wenhao).performClick();
        assertEquals(h5 + "?page=bbs-explain", nextStarted().getStringExtra("url"));
    }

    @Test
    public void confirmWithoutButtonLabelsOffersOneButton() {
        WebActivity_ a = open("https://example.org/a", null);
        // With null button labels the dialog must still offer a positive button, and its click
        // calls onConfirm(true).
        wjy(a).confirm("领取", "确定领取吗", "onConfirm", null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50);
        assertEquals("javascript:onConfirm(true)", web(a).getLastLoadedUrl());
    }

    @Test
    public void pageSharesTheTitleAndLinkItSet() {
        WebActivity_ a = open("https://example.org/a", null);
        WebActivity.AppJavascriptInterface wjy = wjy(a);
        // Values set by setShareInfo must override the page url and the default title that
        // getShareInfo uses otherwise.
        wjy.setShareInfo("抽奖", "https://example.org/s", "快来", "https://example.org/s.png");
        wjy.getShareInfo("https://example.org/s.png", "快来");
        ShareBase share = (ShareBase) nextStarted().getSerializableExtra("share");
        assertEquals("抽奖", share.title);
        assertEquals("https://example.org/s", share.url);
    }
}
