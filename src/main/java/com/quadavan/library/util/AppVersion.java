/*
 * Reads this package's versionName and versionCode from the PackageManager, giving "" and 0 when
 * the lookup throws or has no value.
 */
package com.quadavan.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppVersion {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Any exception, including a missing package, becomes null for both getters.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
