package com.quadavan.library.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /** The app's external cache dir when storage is mounted, else its internal cache dir. */
    public static File getStorageDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }
}
