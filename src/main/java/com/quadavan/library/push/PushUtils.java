package com.quadavan.library.push;

import android.content.Context;
import android.text.TextUtils;

public final class PushUtils {

    public static final String ACTION_PREFIX = "ouj.service.PushJobService.";

    private PushUtils() {
    }

    /**
     * The app name given to PushClient.init, or the package name before init.
     */
    public static String getActionSuffix(Context context) {
        return TextUtils.isEmpty(PushClient.appName) ? context.getPackageName() : PushClient.appName;
    }
}
