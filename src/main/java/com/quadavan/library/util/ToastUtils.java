/*
 * Shows a short toast from the application context, so callers need no Activity.
 */
package com.quadavan.library.util;

import android.widget.Toast;

import com.quadavan.library.BaseApplication;

public class ToastUtils {

    public static void showToast(String message) {
        Toast.makeText(BaseApplication.appContext, message, Toast.LENGTH_SHORT).show();
    }
}
