/*
 * Parses an int and gives 0 for null or malformed text, by passing the text to SafeParser.
 */
package com.quadavan.library.util;

public class NumberUtils {

    public static int parseIntOrDefault(String text) {
        return SafeParser.parseIntOrDefault(text);
    }
}
