package com.quadavan.library.module;

import android.app.Activity;
import android.text.format.Formatter;
import android.widget.Toast;

import java.io.File;

/**
 * Adds up the sizes of the app's cache folders on a background thread; when showResult is set it
 * then toasts the total. cancel() drops a result that has not arrived yet.
 */
public class CacheTask implements Runnable {
    private final Activity activity;
    private final boolean showResult;
    private volatile boolean cancelled;

    public CacheTask(Activity activity, boolean showResult) {
        this.activity = activity;
        this.showResult = showResult;
    }

    public void start() {
        new Thread(this, "CacheTask").start();
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        final long size = sizeOf(activity.getCacheDir()) + sizeOf(activity.getExternalCacheDir());
        if (cancelled || !showResult)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!cancelled)
                    Toast.makeText(activity, "缓存 " + Formatter.formatFileSize(activity, size), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private long sizeOf(File file) {
        if (file == null || cancelled)
            return 0;
        if (file.isFile())
            return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                size += sizeOf(child);
        return size;
    }
}
