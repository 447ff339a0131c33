package com.quadavan.movietv.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginHelperTest {

    @Test
    public void launchIsCountedOncePerLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        // The first launch after install reads 0 (MainActivity then logs in as a guest), on
        // every read of that launch.
        assertEquals(0, LoginHelper.getLaunchCount(app));
        assertEquals(0, LoginHelper.getLaunchCount(app));
        // The next launch is a new application object over the same stored data.
        Context nextLaunch = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        assertEquals(1, LoginHelper.getLaunchCount(nextLaunch));
        assertEquals(1, LoginHelper.getLaunchCount(nextLaunch));
    }
}
