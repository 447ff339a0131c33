package com.quadavan.movietv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.activity.LoginActivity_;

/**
 * The signed-in state as UserSession stores it in UserPrefs, the way to the login screen, and
 * the count of main screens.
 */
public class LoginHelper {
    private static final String LAUNCH_PREFS = "LoginHelper";
    private static final String LAUNCH_COUNT = "launchCount";

    /**
     * Logged in means a session token of a non-guest account; a guest session is not a login.
     */
    public static boolean isLoggedIn(Context context) {
        UserPrefs userPrefs = new UserPrefs(context);
        return !TextUtils.isEmpty(userPrefs.getToken().get()) && userPrefs.getGuest().get() == 0;
    }

    /** The stored account id (a guest's too); 0 when there is none. */
    public static long getUid(Context context) {
        return new UserPrefs(context).getId().get();
    }

    public static void startLogin(Context context) {
        LoginActivity_.createIntentBuilder(context).start();
    }

    /**
     * The number of main screens shown before this one with an account stored: 0 on the first one
     * after install or data clearing, and on the first one after a logout (no account is stored
     * then), so that one starts a guest login. Each call counts one main screen.
     */
    public static synchronized int getLaunchCount(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(LAUNCH_PREFS, Context.MODE_PRIVATE);
        int launchCount = getUid(context) < 1 ? 0 : prefs.getInt(LAUNCH_COUNT, 0);
        prefs.edit().putInt(LAUNCH_COUNT, launchCount + 1).apply();
        return launchCount;
    }
}
