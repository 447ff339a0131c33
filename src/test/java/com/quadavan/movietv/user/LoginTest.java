/*
 * Drives the login screens under Robolectric and checks the outcome in toasts, the saved UserPrefs
 * and BaseApplication.token. Each test launches an activity, taps through it and waits on a
 * condition. enter() is the shared route from the login chooser to a submitted mobile form. Both
 * Weibo tests first call startWeiboSignIn to get the sign-in request that receiveResult answers.
 * They then swap the JVM-wide default ProxySelector through weiboTo, and must restore the returned
 * selector in finally, or the redirect would stay in place for later tests.
 */
package com.quadavan.movietv.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavan.library.BaseApplication;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.db.remote.FollowUser;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.activity.FollowLoginActivity_;
import com.quadavan.movietv.user.activity.LoginActivity_;
import com.quadavan.movietv.user.activity.LoginMobileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in with WeChat, QQ and Weibo, mobile number and password login, the server's password
 * check, and the follow-to-win login.
 */
public class LoginTest extends AppTest {

    /**
     * Opens the login chooser, taps the view that shows the mobile-login label, and launches the
     * activity that tap asked for. It fills in mobile and password and taps login, then returns at
     * once, so callers must wait for the result themselves.
     */
    static LoginMobileActivity enter(String mobile, String password) {
        LoginActivity_ login = launch(LoginActivity_.class, new Intent());
        ArrayList<View> entry = new ArrayList<>();
        // findViewsWithText matches displayed text, so renaming the label breaks this lookup, and
        // entry.get(0) then throws because nothing matched.
        login.getWindow().getDecorView().findViewsWithText(entry, "手机号登录", View.FIND_VIEWS_WITH_TEXT);
        entry.get(0).performClick();
        // The tap only records the start intent; the test launches the mobile screen from that
        // intent itself.
        LoginMobileActivity a = launch(LoginMobileActivity.class, nextStarted());
        ((EditText) a.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        a.findViewById(R.id.login).performClick();
        return a;
    }

    @Test
    public void socialSignInReportsAMissingAppOrAFailure() {
        LoginActivity_ login = launch(LoginActivity_.class, new Intent());
        // No WeChat package is installed in the shadow package manager, so this tap ends in the
        // not-installed toast.
        login.findViewById(R.id.sns_wechat).performClick();
        assertEquals("您没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package under QQ's name makes QQ look present, so the next tap gets past
        // the presence check and reaches the failing sign-in.
        shadowOf(login.getPackageManager()).installPackage(qq);
        View qqButton = login.findViewById(R.id.sns_qq);
        qqButton.performClick();
        await("failure", () -> ShadowToast.getTextOfLatestToast().contains("QQ sign-in is not available"));
        // After the failure the button must be usable again and the screen still open, so the user
        // can retry.
        assertTrue(qqButton.isEnabled());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weiboSignInShowsTheErrorOfItsProfileCall() throws Exception {
        LoginActivity_ login = launch(LoginActivity_.class, new Intent());
        Intent signIn = startWeiboSignIn(login);
        // Weibo's profile call goes to a closed port of this machine, so it fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Keeps the selector that weiboTo replaced, so finally can put it back.
        ProxySelector direct = weiboTo(closed.getLocalPort());
        try {
            // The uid and access_token extras stand in for Weibo's authorisation; a RESULT_OK
            // answer makes the app fetch the profile, which hits the refused port.
            shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("uid", "7").putExtra("access_token", "t"));
            await("the error", () -> "连接失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    @Test
    public void mobileLoginLogsInAsThatUser() {
        final LoginMobileActivity a = enter("13800000002", "abcdef");
        // A successful login finishes the mobile screen.
        await("login", a::isFinishing);
        UserPrefs prefs = new UserPrefs(a);
        // The account for 13800000002 is expected to come back with id 302 and this nick.
        assertEquals(302L, (long) prefs.getId().get());
        assertEquals("观众乙", prefs.getNick().get());
        // The stored token and the in-memory token must agree, or later API calls would not use
        // the new session.
        assertEquals(prefs.getToken().get(), BaseApplication.token);
    }

    @Test
    public void wrongPasswordIsRefused() {
        final LoginMobileActivity a = enter("13800000001", "654321");
        await("refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password keeps the screen open and saves no user, so the stored id stays 0.
        assertFalse(a.isFinishing());
        assertEquals(0L, (long) new UserPrefs(a).getId().get());
    }

    @Test
    public void followToWinLoginFollowsTheChosenUp() {
        SessionTest.startAsGuest(new Intent());
        // An empty ups list leaves no up to pick, so the up has to be typed into otherUp.
        FollowLoginActivity_ a = launch(FollowLoginActivity_.class,
                FollowLoginActivity_.createIntentBuilder(RuntimeEnvironment.getApplication()).ups(new ArrayList<FollowUser>()).get());
        ((EditText) a.findViewById(R.id.otherUp)).setText("动漫酱");
        a.findViewById(R.id.submit).performClick();
        final TextView label = (TextView) a.findViewById(R.id.labelDivider);
        // The label changes only after the typed up has been found.
        await("up found", () -> "登录并关注TA即可抽奖".equals(label.getText().toString()));
        signIn("微信用户");
        final View result = a.findViewById(R.id.result);
        await("followed", () -> result.isShown());
        assertEquals("恭喜，获得由动漫酱赠送的一次抽奖机会", ((TextView) result).getText().toString());
        a.findViewById(R.id.goUp).performClick();
        Intent up = nextStarted();
        // The follow result leads to up 203's page with the lottery guide switched on.
        assertEquals(203L, up.getLongExtra("upid", 0));
        assertTrue(up.getBooleanExtra("guideLottery", false));
    }

    @Test
    public void dismissingTheWeiboProfileWaitEndsTheSignIn() throws Exception {
        LoginActivity_ login = launch(LoginActivity_.class, new Intent());
        Intent signIn = startWeiboSignIn(login);
        // Weibo's profile call waits on a port of this machine that never answers, until it closes.
        ServerSocket silent = new ServerSocket(0);
        ProxySelector direct = weiboTo(silent.getLocalPort());
        try {
            shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("uid", "7").putExtra("access_token", "t"));
            // Cancels the wait dialog while the profile call is still blocked on the silent port.
            ShadowDialog.getLatestDialog().cancel();
            // Closing the socket ends the blocked call. The check below then requires that no
            // dialog is still showing.
            silent.close();
            await("the sign-in ended", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    /** Taps 微博 with the Weibo app installed; returns the intent that asks Weibo to sign in. */
    private static Intent startWeiboSignIn(LoginActivity_ login) {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(login.getPackageManager()).installPackage(weibo);
        login.findViewById(R.id.sns_weico).performClick();
        // Takes the recorded request so receiveResult can match the answer to it.
        return shadowOf(login).getNextStartedActivityForResult().intent;
    }

    /** Sends Weibo's API calls to the given port of this machine; returns the selector it replaced. */
    private static ProxySelector weiboTo(int port) {
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("api.weibo.com".equals(uri.getHost())
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)) : Proxy.NO_PROXY);
            }

            // Left empty: a failed connection is reported only to the caller that made it.
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return direct;
    }
}
