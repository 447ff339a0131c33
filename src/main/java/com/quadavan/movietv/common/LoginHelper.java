package com.quadavan.movietv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.activity.LoginActivity_;

/**
 * The signed-in state as UserSession stores it in UserPrefs, the way to the login screen, and
 * the count of app launches.
 */
public class LoginHelper {
    private static final String LAUNCH_PREFS = "LoginHelper";
    private static final String LAUNCH_COUNT = "launchCount";

    /** The application the current launch was counted for, and the launches before it. */
    private static Context countedApp;
    private static int launchCount;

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
     * The number of launches before this one: 0 on the first launch after install or data
     * clearing. The first call of a launch (one application instance) counts that launch, so
     * every read within it gives the same number.
     */
    public static synchronized int getLaunchCount(Context context) {
        Context app = context.getApplicationContext();
        if (countedApp != app) {
            SharedPreferences prefs = app.getSharedPreferences(LAUNCH_PREFS, Context.MODE_PRIVATE);
            launchCount = prefs.getInt(LAUNCH_COUNT, 0);
            prefs.edit().putInt(LAUNCH_COUNT, launchCount + 1).apply();
            countedApp = app;
        }
        return launchCount;
    }
}
