/*
 * Reads and writes preferences by passing each call straight to PreferenceUtils.
 */
package com.quadavan.library.util;

/** Same store as PreferenceUtils. */
public class SettingsUtils {

    public static <T> T get(String key, T defValue) {
        return PreferenceUtils.get(key, defValue);
    }

    public static void put(String key, Object value) {
        PreferenceUtils.put(key, value);
    }
}
