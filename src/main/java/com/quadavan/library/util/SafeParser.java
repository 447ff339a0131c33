package com.quadavan.library.util;

/** Parses numbers from tags and link parameters; null or malformed text gives 0. */
public class SafeParser {

    public static int parseIntOrDefault(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLongOrDefault(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
