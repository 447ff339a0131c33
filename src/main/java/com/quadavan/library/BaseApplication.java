package com.quadavan.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.quadavan.library.event.OnForegroundEvent;

import de.greenrobot.event.EventBus;

/**
 * Process-wide state: the application context, the signed-in identity (uid and token, restored by
 * UserSession and sent by the API client), the session and the build flags. It also tracks
 * started activities and posts OnForegroundEvent when the app returns from the background.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static Context appContext;
    /** Current user id as a string; "0" when nobody is signed in. */
    public static String uid = "0";
    public static String token = "";
    public static String session;
    public static String appId;
    public static boolean isDebug;
    protected boolean isRelease;

    private int startedActivities;
    private boolean wentToBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        appId = getPackageName();
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        isRelease = !isDebug;
        registerActivityLifecycleCallbacks(this);
    }

    /** True while no activity of the app is started. */
    public boolean isInBackground() {
        return startedActivities == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1 && wentToBackground) {
            wentToBackground = false;
            EventBus.getDefault().post(new OnForegroundEvent());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities == 0) {
            wentToBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
