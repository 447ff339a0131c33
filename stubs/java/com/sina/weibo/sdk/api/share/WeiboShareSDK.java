// Stand-in for the Weibo SDK (com.sina.weibo.sdk), plain: sign-in and sharing are not rebuilt. The share API checks whether the Weibo app is installed; a share request is handed
// to it (the message's parts as extras), and its answer comes back in an intent to the sharing activity.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Builds an IWeiboShareAPI whose three checks only ask whether com.sina.weibo is installed; appKey
 * is ignored. sendRequest copies the message's text, image and media fields into an ACTION_SEND
 * intent for that package. handleWeiboResponse turns an answer intent's error-code extra into a
 * BaseResponse, giving 2 when that extra cannot be read as an int.
 */
public class WeiboShareSDK {
    static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String EXTRA_ERR_CODE = "weibo_response_err_code";
    private static final String EXTRA_ERR_MSG = "weibo_response_err_msg";

    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
                response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
                handler.onResponse(response);
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                if (!isWeiboAppInstalled()) {
                    return false;
                }
                WeiboMultiMessage message = request.multiMessage;
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).putExtra("transaction", request.transaction);
                if (message.textObject != null) {
                    intent.putExtra("text", message.textObject.text).putExtra("title", message.textObject.title)
                            .putExtra("actionUrl", message.textObject.actionUrl);
                }
                if (message.imageObject != null) {
                    intent.putExtra("imagePath", message.imageObject.imagePath).putExtra("imageData", message.imageObject.imageData);
                }
                if (message.mediaObject != null) {
                    intent.putExtra("mediaTitle", message.mediaObject.title).putExtra("mediaUrl", message.mediaObject.actionUrl)
                            .putExtra("thumbData", message.mediaObject.thumbData);
                }
                activity.startActivity(intent);
                return true;
            }
        };
    }
}
