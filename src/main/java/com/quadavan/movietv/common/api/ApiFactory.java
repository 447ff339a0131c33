package com.quadavan.movietv.common.api;

import android.content.Context;

/**
 * Hands out the app's one ApiProvider. It is rebuilt when the application context changes, so it
 * always reads the current movietv.api setting for a new application.
 */
public class ApiFactory {

    private static ApiProvider instance;

    public static synchronized ApiProvider getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.getContext() != appContext) {
            instance = new ApiProvider(appContext);
        }
        return instance;
    }
}
