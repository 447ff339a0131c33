/*
 * Opens the SMS composer prefilled with the share text and posts a success event whenever a result
 * is handled.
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

/**
 * 短信
 */
public class SmsShare extends SocialShare {
    public SmsShare(Activity activity) {
        super(activity);
    }

    @Override
    public String getInstallHint(Context context) {
        return "短信";
    }

    @Override
    public String getEventName() {
        return null;
    }

    @Override
    public boolean isInstalled(Activity activity) {
        // There is no check here, because an SMS app is assumed to exist.
        return true;
    }

    @Override
    public void share(Activity activity, ShareBase shareBase) {
        Intent localIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // Title, content and url are joined with no separator, and a null field appears as the
        // text null.
        localIntent.putExtra("sms_body", shareBase.title
                + shareBase.content
                + shareBase.url);
        localIntent.putExtra("forwarded_message", true);
        localIntent.putExtra("exit_on_sent", true);
        activity.startActivityForResult(localIntent, 41101);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Posts success for any request and result code, including a message the user did not
        // send.
        EventBus.getDefault().post(new ShareSuccessEvent());
    }
}
