/*
 * Hands the share to the system share sheet using an ACTION_SEND intent that carries an image
 * stream and the joined text, then finishes the calling activity. handleActivityResult posts a
 * success event whatever it receives.
 */
package com.duowan.social.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.duowan.social.ShareBase;
import com.duowan.social.ShareSuccessEvent;
import com.duowan.social.SocialShare;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 调用系统分享。
 */
public class SystemShare extends SocialShare {

    public SystemShare(Activity activity) {
        super(activity);
    }

    @Override
    public String getInstallHint(Context context) {
        return "";
    }

    @Override
    public String getEventName() {
        return "";
    }

    @Override
    public boolean isInstalled(Activity activity) {
        return true;
    }

    @Override
    public void share(Activity activity, ShareBase shareBase) {
        Intent shareInt = new Intent(Intent.ACTION_SEND);
        // _localImage must not be null, because File rejects a null path; an empty or missing path
        // falls through to the app icon.
        File file = new File(shareBase._localImage);
        if (file.exists()) {
            shareInt.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } else {
            // 如果本地图片不存在，那么就加载应用图标
            String localImageUrl = saveAppIconToFile(activity);
            if (localImageUrl != null) {
                Uri uri = Uri.fromFile(new File(localImageUrl));
                shareInt.putExtra(Intent.EXTRA_STREAM, uri);
            }
        }
        shareInt.setType("image/*");
        shareInt.putExtra(Intent.EXTRA_SUBJECT, "选择分享方式");
        // The three fields are joined with no separators.
        shareInt.putExtra(Intent.EXTRA_TEXT, shareBase.title
                + shareBase.content
                + shareBase.url);
        // NEW_TASK lets the target start apart from this activity, which is finished right after.
        shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(shareInt);
        activity.finish();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 直接发送分享成功事件
        EventBus.getDefault().post(new ShareSuccessEvent());
    }
}
