/*
 * Settings screen that shows the version, the cache size and a row visible only when logged in,
 * and opens the About and Feedback screens. Clearing the cache asks for confirmation, then deletes
 * the internal and external cache directories, the Fresco disk caches and the API cache, and
 * recomputes the total. Logout clears the session and restarts the main activity as a fresh task.
 */
package com.quadavan.movietv.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quadavan.library.activity.ToolbarBaseActivity;
import com.quadavan.library.module.CacheTask;
import com.quadavan.library.util.AppVersion;
import com.quadavan.library.util.FileUtils;
import com.quadavan.movietv.MainActivity_;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.user.UserSession;

import org.androidannotations.annotations.UiThread;

public class SettingActivity extends ToolbarBaseActivity {

    TextView versionView;

    TextView cacheSizeView;

    View optionRow;

    CacheTask cacheTask;

    void refreshSettings(){
        versionView.setText(AppVersion.getVersionName(this));
        updateCacheSize();
        // The row is shown only for a logged-in user.
        optionRow.setVisibility(LoginHelper.isLoggedIn(this) ? View.VISIBLE : View.GONE);
    }

    void openAbout(){
        AboutActivity_.intentBuilder(this).start();
    }

    void calculateCacheSize() {
        // The task is kept in a field so onDestroy can cancel it.
        cacheTask = new CacheTask(this, true);
        cacheTask.start();
    }

    void showClearCacheDialog() {
        // Only the positive button clears the cache; the negative button has no listener and just
        // dismisses the dialog.
        new AlertDialog.Builder(this).setMessage("清除缓存后将重新加载内容")
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearCache();
                    }
                }).setNegativeButton("不", null).show();
    }

    void openFeedback(){
        FeedbackActivity_.intentBuilder(this).start();
    }

    void logout(){
        UserSession.logout();
        // NEW_TASK together with CLEAR_TASK empties the back stack, so the main activity becomes
        // the only screen; finish also ends this one.
        MainActivity_.intentBuilder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(cacheTask != null)
            cacheTask.cancel();
    }

    void clearCache() {
        FileUtils.deleteDirectory(getCacheDir().getAbsolutePath());
        FileUtils.deleteDirectory(getExternalCacheDir().getAbsolutePath());
        Fresco.getImagePipeline().clearDiskCaches();
        ApiFactory.getInstance(this).getCache().clear();
        updateCacheSize();
    }

    /**
     * Marked to run on the UI thread because it sets cacheSizeView's text.
     */
    @UiThread
    void updateCacheSize() {
        // Sums the internal cache directory, the external cache directory and Fresco's main file
        // cache.
        long fileCacheSize = FileUtils.getDirSize(getCacheDir());
        fileCacheSize += FileUtils.getDirSize(getExternalCacheDir());
        //fresco
        fileCacheSize += Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        // A negative total is shown as 0 rather than as a negative size.
        if (fileCacheSize < 0) {
            fileCacheSize = 0;
        }
        // Formatter picks the unit, for example 1572864 bytes becomes about "1.5 MB".
        cacheSizeView.setText(Formatter.formatFileSize(this, fileCacheSize));
    }
}
