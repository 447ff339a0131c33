/*
 * Checks a phone number's format with a regular expression and rejects null outright.
 */
package com.quadavan.library.util;

import java.util.regex.Pattern;

public class ValidateUtils {
    /**
     * A 1, then a digit from 3 to 9, then nine more digits: 11 digits in all.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** An 11-digit mainland mobile number, e.g. 13800138000. */
    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }
}
