package com.quadavan.library.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SizeParser {
    private static final Pattern SIZE = Pattern.compile("(\\d+)[xX](\\d+)");

    /**
     * Width and height carried in an image URL as its last "WxH" part, e.g. ".../a_720x1080.jpg"
     * gives {720, 1080}; {0, 0} when the URL has none.
     */
    public static int[] parseImageSize(String url) {
        int[] size = new int[2];
        if (url == null) return size;
        Matcher matcher = SIZE.matcher(url);
        while (matcher.find()) {
            try {
                size[0] = Integer.parseInt(matcher.group(1));
                size[1] = Integer.parseInt(matcher.group(2));
            } catch (NumberFormatException e) {
                size[0] = size[1] = 0;
            }
        }
        return size;
    }
}
