/*
 * Turns a ShareBase into a Bundle of QQ share parameters and sends it through the Tencent SDK
 * instance created in the constructor. share picks the content type from the image and the link:
 * image-and-text (1) by default, or image-only (5) when a local image has no link. shareToQq adds
 * the last parameter, launches the share and turns any SDK exception into a toast. Results come
 * back through handleActivityResult, which gives the SDK a listener that forwards cancel, error
 * and success to the inherited listener field.
 */
package com.duowan.social.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.duowan.social.ShareBase;
import com.duowan.social.SocialShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ分享。
 */
public class QqShare extends SocialShare {
    /**
     * Created once per instance from QQConfig.appId and the application context, and used by both
     * shareToQq and handleActivityResult.
     */
    protected Tencent tencent;

    public QqShare(Activity activity) {
        super(activity);
        tencent = Tencent.createInstance(QQConfig.appId,activity.getApplicationContext());
    }

    @Override
    public String getInstallHint(Context context) {
        return "QQ";
    }

    @Override
    public String getEventName() {
        return QQConfig.successEvent;
    }

    @Override
    public boolean isInstalled(Activity activity) {
        // Always true, so QQ presence is not checked before sharing.
        return true;
    }

    @Override
    public void share(Activity activity, ShareBase shareBase) {
        Bundle bundle = new Bundle();
        // 1: 图文分享
        int contentType = 1;
        // With no image path, the app icon file is used if it could be saved, and contentType
        // stays 1.
        if (TextUtils.isEmpty(shareBase._localImage)) {
            // 如果本地图片路径不存在
            String localImageUrl = saveAppIconToFile(activity);
            if (localImageUrl != null) {
                // 拿应用图标
                bundle.putString("imageLocalUrl", localImageUrl);
            }
        } else {
            // A remote address (http or https) goes in as imageUrl and keeps contentType 1.
            if (shareBase._localImage.startsWith("http")) {
                // 如果是网络路径
                bundle.putString("imageUrl", shareBase._localImage);
            } else {
                // 本地路径
                bundle.putString("imageLocalUrl", shareBase._localImage);
                // Example: a local path with an empty url gives contentType 5, so the block below
                // is skipped and no title or summary is sent.
                if (!TextUtils.isEmpty(shareBase.url)) {
                    contentType = 1;
                } else {
                    // 纯图片分享
                    contentType = 5;
                }
            }
        }
        if (contentType == 1) {
            if (!TextUtils.isEmpty(shareBase.title)) {
                bundle.putString("title", shareBase.title);
            }
            if (!TextUtils.isEmpty(shareBase.content)) {
                bundle.putString("summary", shareBase.content);
            }
            if (!TextUtils.isEmpty(shareBase.url)) {
                bundle.putString("targetUrl", shareBase.url);
            }
        }

        bundle.putString("appName", getShareName(activity));
        bundle.putInt("req_type", contentType);
        shareToQq(activity, bundle);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if(tencent != null) {
            tencent.onActivityResultData(requestCode,resultCode,data, createUiListener(null));
        }
    }

    protected IUiListener createUiListener(final Activity activity) {
        return new IUiListener() {
            @Override
            public void onCancel() {
                Log.d("www", "取消======");
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onComplete(Object response) {
                // A response that is not JSON text is only printed, so onSuccess is not called for
                // it.
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    handleResponse(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError e) {
                if (listener != null) {
                    listener.onError(e.errorMessage);
                }
            }

            // The parsed values are not inspected, so any response that parses counts as success.
            protected void handleResponse(JSONObject values) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        };
    }

    protected void shareToQq(final Activity activity, Bundle params) {
        try{
            params.putInt("cflag", 2);
            tencent.shareToQQ(activity, params,createUiListener(activity));
        }catch (Exception e) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }
}
