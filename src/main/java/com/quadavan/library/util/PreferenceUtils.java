package com.quadavan.library.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quadavan.library.BaseApplication;

/**
 * The app's one preferences store; PrefUtils and SettingsUtils read and write it too. A value is
 * read back with a default of its own type; a missing key or another type gives the default.
 */
public class PreferenceUtils {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.appContext);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        Object value = prefs().getAll().get(key);
        return value != null && (defValue == null || defValue.getClass().isInstance(value)) ? (T) value : defValue;
    }

    public static <T> T getValue(String key, T defValue) {
        return get(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return get(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return get(key, defValue);
    }

    /** Stores Integer, Long, Boolean and Float values as such, anything else as its text. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
