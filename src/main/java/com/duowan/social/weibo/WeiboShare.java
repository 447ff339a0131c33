/*
 * Shares content to Sina Weibo through the Weibo SDK. share first loads the stored OAuth token.
 * Without a valid session it starts SSO authorization; on success the token is saved and the retry
 * callback is told, so the caller can call share again. With a valid session it registers the app,
 * optionally asks the short-URL API to shorten the link, and then sendMessage builds a
 * multi-message with text, an image or a video object and sends it to the Weibo app. The Weibo
 * app's reply comes back through handleNewIntent.
 */
package com.duowan.social.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.duowan.social.ShareBase;
import com.duowan.social.ShareObject;
import com.duowan.social.SocialActivity;
import com.duowan.social.SocialShare;
import com.duowan.social.weibo.api.ShortUrlApi;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sina.weibo.sdk.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboShare extends SocialShare {
    protected static final String TAG = WeiboShare.class.getSimpleName();
    /**
     * Created once per instance from the configured app key; used for install checks, app
     * registration, sending requests and decoding replies.
     */
    private IWeiboShareAPI weiboApi;
    /**
     * Called after a successful authorization so the caller can restart the share; when it is null
     * the share is not retried.
     */
    private SocialActivity.RetryCallback authListener;

    /**
     * Set when share starts SSO authorization, and cleared after a successful one only when a
     * retry callback exists; while set, handleActivityResult forwards activity results to it.
     */
    private SsoHandler ssoHandler;

    public WeiboShare(Activity activity, SocialActivity.RetryCallback authListener) {
        super(activity);
        this.authListener = authListener;
        weiboApi = WeiboShareSDK.createWeiboAPI(activity, SocialShare.WeiboConfig.appKey);
    }

    @Override
    public String getInstallHint(Context context) {
        return "新浪微博";
    }

    @Override
    public String getEventName() {
        return SocialShare.WeiboConfig.successEvent;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 将 SSO 授权的返回结果交给 SsoHandler 处理
        if (ssoHandler != null && requestCode != 765) {
            // Results with request code 765 are skipped, so they never reach the authorization
            // handler.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void handleNewIntent(Activity activity, Intent intent) {
        // The activity must implement IWeiboHandler.Response, otherwise this cast throws
        // ClassCastException.
        weiboApi.handleWeiboResponse(intent, (IWeiboHandler.Response) activity);
    }


    @Override
    public boolean isInstalled(Activity activity) {
        // Both checks must pass: the Weibo app is installed and it supports the share API.
        return weiboApi.isWeiboAppInstalled() && weiboApi.isWeiboAppSupportAPI();
    }

    /**
     * Shared between share and its authorization callback: read from storage at the start of
     * share, replaced with the parsed token when authorization completes, and passed to the
     * short-URL request.
     */
    private Oauth2AccessToken accessToken;

    @Override
    public void share(final Activity activity, final ShareBase shareBase) {
        // A stored token whose session is not valid, for example an expired one, takes the
        // authorization branch instead of sharing.
        accessToken = AccessTokenKeeper.readAccessToken(activity);
        Log.e("Social", "mAccessToken.isSessionValid(): " + accessToken.isSessionValid());
        if (!accessToken.isSessionValid()) {
            AuthInfo authInfo = new AuthInfo(activity, SocialShare.WeiboConfig.appKey, SocialShare.WeiboConfig.redirectUrl, SocialShare.WeiboConfig.authExtra);
            ssoHandler = new SsoHandler(activity, authInfo);
            // Nothing is shared from this branch; after authorization succeeds the content goes
            // out only if the retry callback starts share again.
            ssoHandler.authorize(new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException e) {
                    if (listener != null)
                        listener.onError(e.getMessage());
                }

                @Override
                public void onComplete(Bundle values) {
                    // The result is persisted only when it parses into a valid session.
                    accessToken = Oauth2AccessToken.parseAccessToken(values);
                    if (accessToken.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(activity, accessToken);
                        Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT)
                                .show();
                        if (authListener != null) {
                            authListener.onRetry();
                            // Clearing the handler stops later activity results from reaching an
                            // authorization that has already finished.
                            ssoHandler = null;
                        }
                    } else {
                        // A failed parse may still carry a code, which then goes into the error
                        // message; without one the message is empty.
                        String code = values.getString("code");
                        String message = "";
                        if (!TextUtils.isEmpty(code)) {
                            message = message + "\nObtained the code: " + code;
                        }
                        Toast.makeText(activity, message, Toast.LENGTH_LONG)
                                .show();
                        if (listener != null)
                            listener.onError(message);
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null)
                        listener.onCancel();
                }

            });

        } else {
            // If registration with the Weibo app fails, the share is reported as cancelled rather
            // than as an error.
            if (!weiboApi.registerApp()) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
                if (listener != null)
                    listener.onCancel();
                return;
            }

            String actionUrl = shareBase.url;
            // Without a URL there is nothing to shorten, so the message is sent at once.
            if (TextUtils.isEmpty(actionUrl)) {
                sendMessage(activity, shareBase);
            } else {
                // The shortening request runs asynchronously, and both of its callbacks call
                // sendMessage, so the share goes out whether or not shortening succeeds.
                ShortUrlApi shortUrlApi = new ShortUrlApi(activity,
                        accessToken);
                shortUrlApi.shortenUrls(new String[] { actionUrl },
                        new RequestListener() {
                            @Override
                            public void onComplete(String response) {
                                // 短链结果仅记录日志，分享仍使用原链接
                                String actionURL = shareBase.url;
                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            response);
                                    if (!jsonObject.isNull("urls")) {
                                        JSONArray jsonArray = jsonObject
                                                .getJSONArray("urls");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonUrl = jsonArray
                                                    .getJSONObject(i);
                                            if (!jsonUrl.isNull("result")) {
                                                boolean result = jsonUrl
                                                        .getBoolean("result");
                                                if (result) {
                                                    actionURL = jsonUrl
                                                            .getString("url_short");
                                                    Log.d(TAG, "url_short===="
                                                            + actionURL);
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed response is reported through onError, yet the
                                    // message is still sent afterwards, so a listener can see an
                                    // error followed by a share.
                                    if (listener != null)
                                        listener.onError(e.getMessage());
                                    e.printStackTrace();
                                }
                                sendMessage(activity, shareBase);
                            }

                            @Override
                            public void onWeiboException(WeiboException e) {
                                // A failure of the shortening call is not reported; the share
                                // proceeds with the original URL.
                                sendMessage(activity, shareBase);
                            }
                        });
            }
        }

    }


    private void sendMessage(Activity activity, ShareBase shareBase) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // Without a local image path, the app icon is attached when one can be loaded; otherwise
        // the message carries no image.
        if (TextUtils.isEmpty(shareBase._localImage)) {

            Bitmap bitmap = getAppIcon(activity);
            if (bitmap != null) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(bitmap);
                weiboMessage.imageObject = imageObject;
            }
        } else {
            ImageObject imageObject = new ImageObject();

            imageObject.imagePath = shareBase._localImage;

            weiboMessage.imageObject = imageObject;
        }

        // The signature names the configured appName, falling back to getShareName when that is
        // empty.
        String shareFrom = String.format(" 分享自@%s", TextUtils.isEmpty(SocialShare.WeiboConfig.appName) ? getShareName(activity) : SocialShare.WeiboConfig.appName);
        if (TextUtils.isEmpty(shareBase.content)) {
            // Empty content is replaced with the title, which changes the caller's shareBase and
            // makes the text repeat the title.
            shareBase.content = shareBase.title;
        }
        String content = shareBase.title + " " + shareBase.content;
        // Over 140 characters, the title is dropped and content is cut to 140 minus the title
        // length and one space. Example: a 20-character title and 150-character content give 171
        // characters, headLength -31 and mainLength 119, so the first 119 content characters are
        // kept, followed by "... ", the signature and the URL. If mainLength is zero or less, the
        // untruncated title and content stay, without signature or URL.
        if (content.length() > 140) {
            try {
                int headLength = 140 - content.length();
                int mainLength = shareBase.content.length() + headLength;
                if (mainLength > 0) {
                    content = shareBase.content.substring(0, mainLength).concat("... ")
                            .concat(shareFrom).concat(shareBase.url == null ? "" : shareBase.url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Under the limit, the signature, a space and the URL (empty when null) are appended
            // in full.
            content += shareFrom + " " + (shareBase.url == null ? "" : shareBase.url);
        }
        Log.e("Social", "sina content: " + content);
        Log.e("Social", "sina url: " + shareBase.url);

        TextObject textObject = new TextObject();
        // actionUrl is set only for a non-empty URL.
        if (!TextUtils.isEmpty(shareBase.url)) {
            textObject.actionUrl = shareBase.url;
        }
        textObject.text = content;
        textObject.title = shareBase.title;
        weiboMessage.textObject = textObject;

        // For video shares the image is removed and the text is rebuilt from the content alone,
        // then carried by a VideoObject.
        if (getShareType() == ShareObject.ShareType.Video) {
            Log.d(TAG, "getShareType()====" + getShareType());
            weiboMessage.imageObject = null;
            content = shareBase.content + "... " + shareFrom;
            // This cut keeps 136 minus the signature length content characters and appends the
            // signature without the ellipsis: a 10-character signature keeps 126 characters, 136
            // in all. With mainLength zero or less the untruncated text stays.
            if (content.length() > 140) {
                try {
                    int headLength = 140 - content.length();
                    int mainLength = shareBase.content.length() + headLength;
                    if (mainLength > 0) {
                        content = shareBase.content.substring(0, mainLength).concat(shareFrom);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            weiboMessage.textObject.text = content;

            VideoObject videoObject = new VideoObject();
            videoObject.identify = Utility.generateGUID();
            videoObject.title = shareBase.title;
            videoObject.description = content;

            Bitmap appThumb = null;
            try {
                // The thumbnail is decoded from the local image bytes; an exception or null bytes
                // fall back to the app icon below, and without either the video has no thumbnail.
                byte[] bs = getThumbnailBytes(shareBase._localImage);
                if (bs != null) {
                    appThumb = BitmapFactory.decodeByteArray(bs, 0, bs.length);
                    System.out.println("Weibo.BaseMediaObject bitmap size  "
                            + bs.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("Weibo.BaseMediaObject", "put thumb failed");
            }
            if (appThumb != null) {
                videoObject.setThumbImage(appThumb);
            } else {
                appThumb = getAppIcon(activity);
                if (appThumb != null)
                    videoObject.setThumbImage(appThumb);
            }

            videoObject.actionUrl = shareBase.url;
            // These defaults apply only when getShareObject returns null or leaves the matching
            // field empty.
            videoObject.dataUrl = "http://video.example/";
            videoObject.dataHdUrl = "http://video.example/";
            videoObject.duration = 18;
            videoObject.defaultText = "微剧院小视频分享";
            ShareObject shareObject = getShareObject();
            if (shareObject != null) {
                if (!TextUtils.isEmpty(shareObject.shareVideoUrl)) {
                    videoObject.dataUrl = shareObject.shareVideoUrl;
                }
                if (!TextUtils.isEmpty(shareObject.shareVideoHDUrl)) {
                    videoObject.dataHdUrl = shareObject.shareVideoHDUrl;
                }
                if (!TextUtils.isEmpty(shareObject.shareVideoH5Url)) {
                    videoObject.h5Url = shareObject.shareVideoH5Url;
                }
                if (shareObject.shareVideoDuration != 0) {
                    Log.d(TAG,
                            "shareObject.shareVideoDuration == " + shareObject.shareVideoDuration);
                    // The duration is divided by 1000 with integer truncation: 45000 gives 45,
                    // while 500 gives 0 and falls back to 18.
                    videoObject.duration = shareObject.shareVideoDuration / 1000;
                    if (videoObject.duration == 0)
                        videoObject.duration = 18;
                }

            }

            weiboMessage.mediaObject = videoObject;
        }

        SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.multiMessage = weiboMessage;
        weiboApi.sendRequest(activity, req);
    }
}
