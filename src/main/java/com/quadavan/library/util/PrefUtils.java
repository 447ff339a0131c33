package com.quadavan.library.util;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** Same store as PreferenceUtils; string lists are kept as a JSON array. */
public class PrefUtils {

    public static <T> T get(String key, T defValue) {
        return PreferenceUtils.get(key, defValue);
    }

    public static void put(String key, Object value) {
        PreferenceUtils.put(key, value);
    }

    public static void remove(String key) {
        PreferenceUtils.remove(key);
    }

    /** The stored list, or an empty list when there is none. */
    public static List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(PreferenceUtils.get(key, "[]"));
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void putStringList(String key, List<String> list) {
        PreferenceUtils.put(key, new JSONArray(list).toString());
    }
}
