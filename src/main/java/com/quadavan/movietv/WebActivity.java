/*
 * Shows a web page in an AgentWeb view inside contentContainer and lets the page drive the app
 * through a JavaScript bridge. Once views are bound, setupAgentWeb shows the intent title, loads
 * url, opens links UriRouter recognizes as native screens, tags the user agent and exposes
 * AppJavascriptInterface to pages as Wjy. Bridge methods post UI work with runOnUiThread and
 * answer through invokeJs, which loads a javascript: URL calling the page's named function.
 * needOnResume marks that a bridge call left for another screen and is cleared in onResume.
 */
package com.quadavan.movietv;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.duowan.social.ShareBase;
import com.duowan.social.ShareObject;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.ChromeClientCallbackManager;
import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.util.AppVersion;
import com.quadavan.library.util.DeviceIdentifier;
import com.quadavan.library.util.NetworkUtils;
import com.quadavan.library.util.ToastUtils;
import com.quadavan.movietv.common.image.ShareLinks;
import com.quadavan.movietv.setting.FeedbackActivity_;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.activity.LoginActivity_;
import com.quadavan.movietv.user.social.SocialController;
import com.quadavan.movietv.user.view.NotificationStatusDialog;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity
    extends ToolbarBaseActivity
{

    /**
     * Null until setupAgentWeb runs; lifecycle methods and bridge calls reach the WebView only
     * through it.
     */
    protected AgentWeb agentWeb;
    /**
     * Parent of the web view; it must be assigned before setupAgentWeb runs.
     */
    protected LinearLayout contentContainer;
    /**
     * Set to true just before a bridge call starts another screen (toUri, the four-argument
     * openUrl, openLogin) and reset to false at the end of onResume.
     */
    protected boolean needOnResume;
    //webview内置转发
    private String shareTitle;
    /**
     * Written together with shareTitle by setShareInfo; getShareInfo falls back to a default title
     * and to url when the stored title or this link is empty.
     */
    private String shareUrl;
    private String shareDesc;
    private String shareImgUrl;


    /**
     * Every title the page reports replaces the toolbar title, including one set from the intent
     * in setupAgentWeb.
     */
    private ChromeClientCallbackManager.ReceivedTitleCallback titleCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            setToolbarTitle(title);
        }
    };

    /**
     * Starting address, read from the intent extras before setupAgentWeb loads it; getShareInfo
     * also uses it as the fallback share link.
     */
    protected String url;

    protected String title;

    protected void setupAgentWeb() {
        // An empty or missing title leaves the toolbar unchanged until the page reports its own.
        if(!TextUtils.isEmpty(title)){
            setToolbarTitle(title);
        }
        // The -1, -1 layout params are MATCH_PARENT, so the web view fills the container.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setIndicatorColor(getResources().getColor(R.color.colorPrimary))
                .setReceivedTitleCallback(titleCallback) //设置 Web 页面的 title 回调
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        try {
                            // Returning true stops the WebView from loading a link that UriRouter
                            // has already handled. Any exception, such as one from a malformed
                            // url, falls through to normal loading.
                            if(UriRouter.routeKnownHost(webView.getContext(), Uri.parse(url))){
                                return true;
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        return super.shouldOverrideUrlLoading(webView, url);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
        String ua = agentWeb.getAgentWebSettings().getWebSettings().getUserAgentString();
        agentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(ua+";wjy;");

        // Pages call the bridge's @JavascriptInterface methods as methods of the global object
        // Wjy.
        agentWeb.getJsInterfaceHolder().addJavaObject("Wjy", new AppJavascriptInterface()); //添加 js 交互接口
    }

    /**
     *
     * @return true 使用 AgentWeb 来处理KeyDown
     */
    protected boolean shouldHandleKeys() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because of short-circuiting, AgentWeb is not asked when shouldHandleKeys returns false.
        // Otherwise the key reaches super only if AgentWeb did not consume it.
        return (shouldHandleKeys() && agentWeb.handleKeyEvent(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // agentWeb is still null if setupAgentWeb has not run.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
            // The script does something only if the page defined window.onResume; that object is
            // then dispatched as a document event, so the page can react when the user comes back
            // to this screen.
            agentWeb.getLoader().loadUrl("javascript:window.onResume && document.dispatchEvent(onResume);");
        }
        super.onResume();
        // Cleared after the page is told it has resumed; the next bridge call that leaves this
        // screen sets it again.
        needOnResume = false;
    }

    @Override
    protected void onDestroy() {
        // Expects agentWeb to exist by now, because there is no null check here.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    final class AppJavascriptInterface {

        @JavascriptInterface
        public void toUri(final String uri) {
            if(isInteractive()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        needOnResume = true;
                        try {
                            Intent intent = Intent.parseUri(uri, 0);
                            // Adding BROWSABLE and clearing the component and selector limit the
                            // launch to activities that accept browsable links, whatever target
                            // the URI named.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            // setSelector exists only from API 15.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                intent.setSelector(null);
                            }
                            startActivity(intent);
                        } catch (URISyntaxException e) {
                            // A malformed URI or a URI with no matching activity is only logged;
                            // the page gets no reply, and needOnResume has already been set.
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void open(final String url) {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(getContext() != null){
                            UriRouter.routeUrl(getContext(),url);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void openUrl(final String url, final String title, boolean needTopBar) {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(getContext() != null){
                            UriRouter.routeUrl(getContext(), url);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void openUrl(final String url, final String title, boolean needTopBar,boolean hideMenuButton) {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        needOnResume = true;
                        // Opens a new WebActivity_ with this url and title instead of loading it
                        // in the current page.
                        WebActivity_.intentBuilder(WebActivity.this).
                                setUrl(url).
                                setTitle(title).start();
                    }
                });
            }
        }

        @JavascriptInterface
        public void copy(final String text) {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void run() {
                        // Uses the older android.content.ClipboardManager.setText, hence the
                        // deprecation suppression.
                        ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(text);
                        ToastUtils.showToast("复制成功");
                    }});
            }
        }

        @JavascriptInterface
        public void historyBack() {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        agentWeb.back();
                    }
                });
            }
        }

        @JavascriptInterface
        public void closeWebview() {
            if (isInteractive()) {
                // The result is set before finish, so an activity that started this one for a
                // result receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setToolbarTitle(title);
                    }
                });
            }
        }

        @JavascriptInterface
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void showLoading(final String txt) {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WebActivity.this.showLoading(txt);
                    }
                });

            }
        }

        @JavascriptInterface
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void showLoading(final String txt, String timeout, boolean cancelable) {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WebActivity.this.showLoading(txt);
                    }
                });

            }
        }

        @JavascriptInterface
        public void hideLoading() {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WebActivity.this.hideLoading();
                    }
                });

            }
        }

        @JavascriptInterface
        public void showTip(final String txt, final String timeout) {
            if (isInteractive()) {
                // An empty tip is dropped before anything is posted.
                if (TextUtils.isEmpty(txt)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int duration = 0;
                        try {

                            // The parsed value is used as the Toast duration: "1" gives
                            // LENGTH_LONG, and an unparsable timeout keeps 0, which is
                            // LENGTH_SHORT.
                            duration = Integer.parseInt(timeout);
                        } catch (NumberFormatException e) {
                        }
                        Toast.makeText(getApplicationContext(), txt, duration).show();
                    }
                });

            }
        }

        @JavascriptInterface
        @SuppressLint("NewApi")
        public void showDialog(final String txt) {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No dialog is shown on a finishing or destroyed activity, whose window
                        // can no longer take one. isDestroyed exists only from API 17, so older
                        // devices check only isFinishing.
                        if (!isFinishing() && (Build.VERSION.SDK_INT < 17 || !isDestroyed())) {
                            new AlertDialog.Builder(getContext())
                                    .setMessage(txt)
                                    .setPositiveButton("确定", null)
                                    .show();
                        }
                    }
                });

            }
        }

        @JavascriptInterface
        @SuppressLint("NewApi")
        public void confirm(final String title, final String text, final String function, final String buttonLables) {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && (Build.VERSION.SDK_INT < 17 || !isDestroyed())) {
                            AlertDialog.Builder builder  = new AlertDialog.Builder(getContext())
                                    .setTitle(title)
                                    .setMessage(text);
                            // Labels are comma-separated. "OK,Cancel" gives a positive and a
                            // negative button, and an empty value gives a single 确定 button. Three
                            // or more labels show only the first, and "," splits to no labels,
                            // which gives a dialog with no buttons.
                            String[] lables = TextUtils.isEmpty(buttonLables) ? new String[]{"确定"} : buttonLables.split(",");
                            if (lables.length > 0) {
                                builder.setPositiveButton(lables[0], new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Calls function(true) on the page; the negative button
                                        // below calls function(false).
                                        invokeJs(function, true);
                                        dialog.cancel();
                                    }
                                });
                            }
                            if (lables.length == 2){
                                builder.setNegativeButton(lables[1], new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        invokeJs(function, false);
                                        dialog.cancel();
                                    }
                                });
                            }
                            builder.show();
                            }
                    }
                });

            }
        }

        @JavascriptInterface
        public void openLogin() {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set first, so that when the login screen returns, onResume fires the
                        // page's onResume event.
                        needOnResume = true;
                        LoginActivity_.createIntentBuilder(getContext()).start();

                    }
                });

            }
        }


        @JavascriptInterface
        public void getDeviceInfo(final String function) {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            // A JSONException leaves the object partly filled, and that object is
                            // still sent.
                            JSONObject object = new JSONObject();
                        try {
                            object.put("os", "android");
                            object.put("device_token", DeviceIdentifier.getDeviceToken(getApplicationContext()));
                            object.put("app_version_name", AppVersion.getVersionName(getApplicationContext()));
                            object.put("app_version_code", AppVersion.getVersionCode(getApplicationContext()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        invokeJs(function, object);
                    }
                });
            }
        }

        @JavascriptInterface
        public void getUserInfo(final String function) {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The stored preferences hold the session, so only the app's own H5 pages get them.
                        if (!UriRouter.isH5Host(agentWeb.getWebCreator().get().getUrl())) {
                            return;
                        }
                        try {
                            UserPrefs prefs = new UserPrefs(getApplicationContext());
                            // Each stored preference becomes a top-level key of the JSON; any
                            // failure skips the callback entirely.
                            Map<String, ?> map =  prefs.getSharedPreferences().getAll();
                            JSONObject object = new JSONObject();
                            for (Map.Entry<String, ?> e: map.entrySet()) {
                                object.put(e.getKey(), e.getValue());
                            }
                            invokeJs(function, object);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }


        @JavascriptInterface
        public void getNetworkType(final String function) {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the result is a String, invokeJs passes it quoted, as in cb('...').
                        invokeJs(function, NetworkUtils.getNetworkType());
                    }
                });
            }
        }

        @JavascriptInterface
        public void shareMessage(final int type, final String title, final String link, final String desc, final String imgUrl) {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // type indexes the platform table in shareContent, so it must be 0 to 5;
                        // any other value throws ArrayIndexOutOfBoundsException there.
                        shareContent(type, title, link, desc, imgUrl);
                    }
                });
            }
        }

        @JavascriptInterface
        public void shareMessage(final String title, final String link, final String desc, final String imgUrl) {
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Index 5 maps to platform id 0 in shareContent.
                        shareContent(5, title, link, desc, imgUrl);
                    }
                });
            }
        }


        @JavascriptInterface
        public void setShareInfo(final String title, final String link, final String desc, final String imgUrl) {
            if (isInteractive()) {
                // Stored directly from the bridge thread without posting; getShareInfo reads these
                // later.
                WebActivity.this.shareTitle = title;
                WebActivity.this.shareUrl = link;
                WebActivity.this.shareDesc = desc;
                WebActivity.this.shareImgUrl = imgUrl;
            }

        }

        @JavascriptInterface
            public void getShareInfo(final String imgUrl,final String desc) {
                WebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (agentWeb != null) {

                        // Shares with index 0, which is platform id 1. desc and imgUrl come from
                        // this call's arguments, and title and link come from setShareInfo, with
                        // 分享 and the starting url as fallbacks.
                        shareContent(0, TextUtils.isEmpty(shareTitle) ? "分享" : shareTitle, TextUtils.isEmpty(shareUrl) ? WebActivity.this.url : shareUrl, desc, imgUrl);
                    }
                    }});
            }


        @JavascriptInterface
        public void openFeedback(){
            if (isInteractive()) {
                WebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FeedbackActivity_.intentBuilder(WebActivity.this).start();
                    }
                });
            }
        }

        @JavascriptInterface
        public void getSupportShareType(final String function){
            if(isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = WebActivity.this;
                        SocialController controller = new SocialController(activity,null);
                        ArrayList<Integer> li = new ArrayList<>();
                        // The same platform ids, in the same order, as the first five entries of
                        // the table in shareContent.
                        int[] currentType = new int[]{1, 4, 3, 2, 5};

                        for (int i = 0; i < currentType.length; i ++) {
                            if (controller.isSupported(activity,currentType[i])) {
                                // Adds the index, not the platform id, so the reply matches
                                // shareMessage's type argument. For example, if only platforms 4
                                // and 2 are supported, the list is [1, 3].
                                li.add(i);
                            }
                        }

                        controller.release();
                        // An ArrayList is not an Object[], so invokeJs uses its toString, "[1,
                        // 3]", which reads as a JavaScript array literal.
                        invokeJs(function, li);
                    }
                });
            }
        }

        @JavascriptInterface
        public void to(final String uri) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(getContext()!=null){
                            UriRouter.routeUrl(getContext(),uri);
                        }
                    }
                });
        }

        @JavascriptInterface public void openNotificationSettingIfNeeded(final String content){
            if (isInteractive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NotificationStatusDialog.show(getContext(),content,false);
                    }
                });
            }
        }

    }

    /**
     * Always returns true, so every isInteractive check in the bridge passes.
     */
    private boolean isInteractive() {
        return true;
    }

    /**
     * 执行js function
     */
    private void invokeJs(String function, Object object) {
        // A null value sends nothing, so the page's function is never called.
        if (object != null) {
            String result = "";
            if (object instanceof JSONObject) {
                result = ((JSONObject) object).toString();
            } else if (object instanceof Object[]) {
                Object[] arr = (Object[]) object;
                for (int i = 0; i < arr.length; i++) {
                    Object o = arr[i];
                    if (i != 0) {
                        result += ", ";
                    }

                    if (o instanceof String) {
                        // Strings are wrapped in single quotes as given; other elements use
                        // toString.
                        result += "'" + o.toString() + "'";
                    } else {
                        result += o.toString();
                    }
                }
            }else if (object instanceof String) {
                result = "'" + object.toString() + "'";
            } else {
                result = object.toString();
            }

            // Examples: ("cb", "wifi") gives javascript:cb('wifi'), ("cb", new Object[]{"a", 2})
            // gives javascript:cb('a', 2), and ("cb", true) gives javascript:cb(true).
            String js = String.format("javascript:%s(%s)", function, result);
            if (agentWeb != null) {
                // Loading the javascript: URL runs the call in the current page; before
                // setupAgentWeb has run, the call is dropped.
                agentWeb.getLoader().loadUrl(js);
            }
        }
    }

    private void shareContent(final int type, String title, String link, String desc, String imgUrl) {
       final ShareBase shareObj = new ShareBase();

        shareObj.title = title;
        shareObj.content = desc;
        shareObj.url = link;
        shareObj.cover = imgUrl;
        // maps the page's share type index to the social platform id
        int[] socials = new int[] {1, 4, 3, 2, 5, 0};
        // Example: type 1 selects platform 4, and type 5 selects 0.
        shareObj.socialType = socials[type];
        shareObj.shareType = ShareObject.ShareType.Normal;
        ShareLinks.share(shareObj);
    }

}
