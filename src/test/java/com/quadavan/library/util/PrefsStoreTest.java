/*
 * Checks that PrefUtils, PreferenceUtils and SettingsUtils read and write one shared store, for
 * strings, longs, ints and a string list.
 */
package com.quadavan.library.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quadavan.library.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsStoreTest {

    @Test
    public void valueWrittenThroughOneHelperIsReadThroughTheOthers() {
        // Set before any helper is called.
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        PrefUtils.put("lotterySwitch", ",5,,7,");
        assertEquals(",5,,7,", PreferenceUtils.getValue("lotterySwitch", ""));
        PreferenceUtils.put("twoPlusOneLastUpdateTime140", 1234L);
        assertEquals(1234L, (long) SettingsUtils.get("twoPlusOneLastUpdateTime140", 0L));
        // Read-modify-write on a key with no value yet, so 0 + 1 is written and read back as 1.
        PreferenceUtils.put("message_42_1", PreferenceUtils.get("message_42_1", 0) + 1);
        assertEquals(1, (int) PrefUtils.get("message_42_1", 0));
        // The list is read back in the order it was written.
        PrefUtils.putStringList("search_history", Arrays.asList("b", "a"));
        assertEquals(Arrays.asList("b", "a"), PrefUtils.getStringList("search_history"));
    }
}
