/*
 * Checks the settings screen: the version and cache size shown, the cleared cache, and the about
 * page. settings launches the screen and runs the main looper for two simulated seconds, so work
 * the screen posts, such as the cache size, has finished before anything is read. The cache test
 * writes a file of known size first, confirms the clearing dialog, and polls until the shown size
 * changes.
 */
package com.quadavan.movietv.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.util.AppVersion;
import com.quadavan.movietv.AppTest;
import com.quadavan.movietv.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings screen, clearing the cache and about. */
public class SettingsTest extends AppTest {

    SettingActivity_ settings() {
        SettingActivity_ s = launch(SettingActivity_.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity_.class));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return s;
    }

    @Test
    public void settingsShowVersionAndCacheSize() {
        SettingActivity_ s = settings();
        assertEquals(AppVersion.getVersionName(s), ((TextView) s.findViewById(R.id.versonName)).getText().toString());
        assertFalse(((TextView) s.findViewById(R.id.cacheSize)).getText().toString().isEmpty());
        // The logout row stays hidden here, since these tests never sign in.
        assertEquals(View.GONE, s.findViewById(R.id.logout).getVisibility());
    }

    @Test
    public void clearCacheRemovesFilesAndSizeDrops() throws Exception {
        // Writes 200000 zero bytes so the cache has a size that clearing will visibly change.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[200000]);
        out.close();
        SettingActivity_ s = settings();
        final TextView size = (TextView) s.findViewById(R.id.cacheSize);
        final String before = size.getText().toString();
        s.findViewById(R.id.cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("size drops", () -> {
            // Each poll runs the main looper for 100 ms, so the size update posted there can run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !size.getText().toString().equals(before);
        });
        assertFalse(junk.exists());
    }

    @Test
    public void aboutShowsVersion() {
        SettingActivity_ s = settings();
        s.findViewById(R.id.about).performClick();
        Intent next = nextStarted();
        // The short class name is relative to the app package, hence the leading dot.
        assertEquals(".setting.AboutActivity_", next.getComponent().getShortClassName());
        AboutActivity_ about = launch(AboutActivity_.class, next);
        String ver = ((TextView) about.findViewById(R.id.verTv)).getText().toString();
        // The label starts with "V" and the version name, so a version "1.2" shows as "V1.2"
        // followed by any other text.
        assertTrue(ver, ver.startsWith("V" + AppVersion.getVersionName(about)));
    }
}
