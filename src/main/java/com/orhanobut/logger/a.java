package com.orhanobut.logger;

import android.util.Log;

/**
 * The default b: writes each line to Logcat at debug level.
 */
public class a implements b {

    @Override
    public void a(String tag, String message) {
        Log.d(tag, message);
    }
}
