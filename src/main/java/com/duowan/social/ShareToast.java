package com.duowan.social;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user which app must be installed for the chosen share.
 */
public class ShareToast {
    public static void show(Context context, String appName) {
        Toast.makeText(context, String.format("请先安装%s", appName), Toast.LENGTH_SHORT).show();
    }
}
