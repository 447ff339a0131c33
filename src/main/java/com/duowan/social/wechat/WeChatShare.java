/*
 * Builds a WeChat media message from a ShareBase and sends it with the IWXAPI created in the
 * constructor, to the scene chosen at construction. A link becomes a mini program card in chat or
 * a webpage in other scenes, each with a thumbnail. Without a link, a local image file is sent,
 * and failing that only the text is sent. isInstalled also registers the app id with WeChat when a
 * supported WeChat is present. No activity result is used, because WeChat replies through
 * WXEntryActivity.
 */
package com.duowan.social.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.duowan.social.ShareBase;
import com.duowan.social.SocialShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 微信分享。
 */
public class WeChatShare extends SocialShare {
    /**
     * 分享类型
     * {@link SendMessageToWX.Req#WXSceneSession  聊天界面}
     * {@link SendMessageToWX.Req#WXSceneTimeline 朋友圈}
     */
    private int scene;

    private IWXAPI wxApi;

    public WeChatShare(Activity activity, int scene) {
        super(activity);
        this.scene = scene;
        wxApi = WXAPIFactory.createWXAPI(activity, WeChatConfig.appId);
    }

    @Override
    public String getInstallHint(Context context) {
        return "微信";
    }

    @Override
    public String getEventName() {
        // The chat scene maps to successEvent, and any other scene maps to successEventSecondary.
        return scene == SendMessageToWX.Req.WXSceneSession ? WeChatConfig.successEvent : WeChatConfig.successEventSecondary;
    }

    @Override
    public boolean isInstalled(Activity activity) {
        // Being installed is not enough: the installed WeChat must also support at least the SDK's
        // MIN_SDK_INT.
        boolean installed = wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT;
        if (installed) {
            // Registration happens only here, and its outcome becomes the result.
            return wxApi.registerApp(WeChatConfig.appId);
        } else {
            return false;
        }
    }

    @Override
    public void share(Activity activity, ShareBase shareBase) {
        // A null or empty title or content becomes an empty string, so the concatenations below
        // never produce the text null.
        if (TextUtils.isEmpty(shareBase.title)) {
            shareBase.title = "";
        }

        if (TextUtils.isEmpty(shareBase.content)) {
            shareBase.content = "";
        }

        WXMediaMessage mediaMessage = null;

        if (!TextUtils.isEmpty(shareBase.url)) {
            // 如果链接不为空，则构造链接类型
            if (scene == SendMessageToWX.Req.WXSceneSession) {
                // 如果是分享给好友
                WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
                wxMiniProgramObject.webpageUrl = shareBase.url;			            // 分享给不支持小程序的微信版本，自动打开该页面
                wxMiniProgramObject.userName = WeChatConfig.userName;                // 小程序原始id
                wxMiniProgramObject.path = shareBase.miniPath;  	                // 小程序页面路径
                mediaMessage = new WXMediaMessage(wxMiniProgramObject);
            } else {
                // The timeline and any other scene value get a plain webpage object.
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareBase.url;
                mediaMessage = new WXMediaMessage(webpage);
            }

            // With no local image, the app icon bitmap is encoded through WXImageObject and its
            // bytes are reused as the thumbnail.
            byte[] byteThumbnail = null;
            if (TextUtils.isEmpty(shareBase._localImage))
            {
                // 使用应用图标
                Bitmap b= getAppIcon(activity);
                WXImageObject wxImageObject = new WXImageObject(b);
                byteThumbnail = wxImageObject.imageData;
            }
            else
                byteThumbnail = getThumbnailBytes(shareBase._localImage);

            // A null thumbnail leaves thumbData unset instead of stopping the share.
            if (byteThumbnail != null) {
                mediaMessage.thumbData = byteThumbnail;
            }

        } else if (!TextUtils.isEmpty(shareBase._localImage)) {
            // 没有链接，使用图片内容
            File fileImage = new File(shareBase._localImage);
            // A path that does not exist yields an empty message that carries only text.
            if (fileImage.exists()) {
                WXImageObject imageObject = new WXImageObject();
                imageObject.imagePath = shareBase._localImage;
                mediaMessage = new WXMediaMessage(imageObject);

                byte[] byteThumbnail = getThumbnailBytes(shareBase._localImage);
                if (byteThumbnail != null) {
                    mediaMessage.thumbData = byteThumbnail;
                }
            } else {
                mediaMessage = new WXMediaMessage();
            }
        }else {
            mediaMessage = new WXMediaMessage();
        }

        // The timeline shows just a title, so the content is appended after a space; for example,
        // title Hi with empty content gives Hi followed by a space.
        if (scene == SendMessageToWX.Req.WXSceneTimeline) {
            mediaMessage.title = shareBase.title + " " + shareBase.content;
        } else {
            mediaMessage.title = shareBase.title;
            mediaMessage.description = shareBase.content;
        }

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = "wx_" + System.currentTimeMillis();
        request.message = mediaMessage;
        request.scene = scene;
        // sendReq hands the message off to WeChat, and the outcome arrives later in
        // WXEntryActivity.onResp.
        wxApi.sendReq(request);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 微信分享不是用Activity的返回获取结果
    }
}
