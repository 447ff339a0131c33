/*
 * Shares to Qzone through the Tencent instance inherited from QqShare, with a bundle shaped for
 * Qzone. Images always travel as a list under imageUrl, and title, summary and link are added
 * whatever the type. An image without a link is sent with type 3 through publishToQzone, and
 * everything else is sent with type 1 through shareToQzone. Results arrive through the inherited
 * handleActivityResult.
 */
package com.duowan.social.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.duowan.social.ShareBase;

import java.util.ArrayList;

/**
 * 分享到QQ空间.
 */
public class QzoneShare extends QqShare {
    public QzoneShare(Activity activity) {
        super(activity);
    }

    @Override
    public String getInstallHint(Context context) {
        return "QQ空间";
    }

    @Override
    public String getEventName() {
        return QQConfig.successEventSecondary;
    }

    @Override
    public void share(Activity activity, ShareBase shareBase) {
        Bundle bundle = new Bundle();
        // 1: 图文分享
        int contentType = 1;

        ArrayList<String> imageUrS = new ArrayList<String>();
        // With no image path, the saved app icon, if any, is the only list entry and the type
        // stays 1, so shareToQzone is used.
        if (TextUtils.isEmpty(shareBase._localImage)) {
            // 如果本地图片路径不存在
            String localImageUrl = saveAppIconToFile(activity);
            if (localImageUrl != null) {
                // 拿应用图标
                imageUrS.add(localImageUrl);
            }
        } else {
            // 本地路径
            imageUrS.add(shareBase._localImage);
            if (!TextUtils.isEmpty(shareBase.url)) {
                contentType = 1;
            } else {
                // Example: _localImage is set and url is empty, which gives req_type 3 and a
                // publishToQzone call.
                contentType = 3;
            }
        }

        bundle.putInt("req_type", contentType);
        bundle.putStringArrayList("imageUrl", imageUrS);
        if (!TextUtils.isEmpty(shareBase.title)) {
            bundle.putString("title", shareBase.title);
        }

        if (!TextUtils.isEmpty(shareBase.content)) {
            bundle.putString("summary", shareBase.content);
        }

        if (!TextUtils.isEmpty(shareBase.url)) {
            bundle.putString("targetUrl", shareBase.url);
        }

        try{
            if (contentType == 1) {
                tencent.shareToQzone(activity, bundle, createUiListener(activity));
            } else {
                tencent.publishToQzone(activity, bundle, createUiListener(activity));
            }
        } catch (Exception e) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }
}
