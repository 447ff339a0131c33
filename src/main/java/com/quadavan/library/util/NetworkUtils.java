/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, reached
 * through BaseApplication.appContext. Every public check goes through activeNetwork(). That method
 * treats a network that is present but not connected the same as no network, so all the checks
 * agree on what offline means. getNetworkType() adds a coarse label and sorts mobile subtypes into
 * a generation.
 */
package com.quadavan.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.quadavan.library.BaseApplication;

public class NetworkUtils {

    /**
     * Returns null when there is no manager, no active network, or the network is not connected,
     * so callers only have to test for null.
     */
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetworkAvailable() {
        return activeNetwork() != null;
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "none", "wifi", or the mobile generation "2g", "3g", "4g", "5g". */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        // Any connected network other than Wi-Fi reaches this switch. Only the listed subtypes get
        // their own label, and every other subtype, known or unknown, is reported as "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "3g";
        }
    }
}
