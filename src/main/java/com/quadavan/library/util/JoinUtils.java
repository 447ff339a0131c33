/*
 * Static formatters for list text, all based on the device clock and default calendar.
 * Fixed-pattern dates go through a new Locale.CHINA SimpleDateFormat on each call, relative times
 * come from the gap to now, and message times are built from Android DateUtils flags.
 */
package com.quadavan.library.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Text shown in lists: null-safe strings, joined lists, counts, durations and times (ms). */
public class JoinUtils {
    /**
     * Millisecond units for the relative buckets in formatTime.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String safeText(String text) {
        return text == null ? "" : text;
    }

    public static String formatText(String text) {
        return safeText(text);
    }

    public static String format(String text) {
        return safeText(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String join(List<?> items, String separator) {
        return items == null ? "" : TextUtils.join(separator, items);
    }

    /** 9999 stays "9999"; 12345 gives "1.2万". */
    public static String formatCount(long count) {
        if (count < 10000) return String.valueOf(count);
        // Rounded to one decimal: 12345 / 10000 = 1.2345 prints 1.2, and 99999 prints 10.0.
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }

    /** 90500 gives "01:30"; an hour or more gives "1:02:03". */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // Minutes wrap at 60 only when hours are shown: 3723000 ms is 3723 s, giving 1:02:03.
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        // Fractions of a second are dropped by the integer division.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** "刚刚", "5分钟前", "3小时前", "昨天", then "MM-dd" this year and "yyyy-MM-dd" before. */
    public static String formatTime(long time) {
        long diff = System.currentTimeMillis() - time;
        // A time in the future gives a negative diff and also lands here.
        if (diff < MINUTE) return "刚刚";
        if (diff < HOUR) return diff / MINUTE + "分钟前";
        if (diff < DAY) return diff / HOUR + "小时前";
        // Anything from 24 up to 48 hours back reads as 昨天 whatever the calendar day: 30 hours ago
        // gives 昨天, 50 hours ago a date.
        if (diff < 2 * DAY) return "昨天";
        return pattern(isThisYear(time) ? "MM-dd" : "yyyy-MM-dd", time);
    }

    public static String formatDate(long time) {
        return pattern("yyyy-MM-dd", time);
    }

    public static String formatDay(long time) {
        return pattern("MM月dd日", time);
    }

    public static String formatTimeOfDay(long time) {
        return pattern("HH:mm", time);
    }

    /**
     * Message times: the time of day for today, the date for other days (with the year when not
     * this year); fullFormat always shows date and time.
     */
    public static String formatTime(Context context, long when, boolean fullFormat) {
        int flags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL;
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(when);
        Calendar now = Calendar.getInstance();
        // The year is checked first; within the year, the same day of year counts as today, so
        // only the time is shown.
        if (!isThisYear(when)) {
            flags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            flags |= DateUtils.FORMAT_SHOW_DATE;
        } else {
            flags |= DateUtils.FORMAT_SHOW_TIME;
        }
        // Both flags are added on top, so a time from another year shows year, date and time.
        if (fullFormat) flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        return DateUtils.formatDateTime(context, when, flags);
    }

    private static boolean isThisYear(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    private static String pattern(String pattern, long time) {
        // Each call builds its own formatter, so no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
