/*
 * Logs errors under the SimpleCropView tag, only while static flag a is true.
 */
package com.isseiaoki.simplecropview.c;

import android.util.Log;

public class a {
    public static boolean a = false;

    public static void a(String msg, Throwable t) {
        if (a) Log.e("SimpleCropView", msg, t);
    }
}
