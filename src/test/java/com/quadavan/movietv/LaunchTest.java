/*
 * Checks that the manifest wires the app together: the running application is an MpApplication,
 * the launcher intent resolves to MainActivity_, and launching it shows the three main tabs plus
 * the search and avatar views.
 */
package com.quadavan.movietv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class LaunchTest extends AppTest {

    @Test
    public void applicationAndLauncherComeUpThroughTheManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MpApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity_.class.getName(), info.activityInfo.name);

        Activity main = launch(MainActivity_.class, launcher);
        final List<String>[] shown = new List[1];
        // The lambda stores the texts it collected in the one-element array, so the assertion
        // below checks the same snapshot that ended the wait; a plain local could not be assigned
        // inside a lambda.
        await("the main screen's tabs", () -> (shown[0] = texts(main.getWindow().getDecorView())).contains("关注"));
        assertTrue(shown[0].containsAll(java.util.Arrays.asList("视频", "发现", "关注")));
        assertTrue(main.findViewById(R.id.search).isShown());
        assertTrue(main.findViewById(R.id.avatar).isShown());
    }
}
