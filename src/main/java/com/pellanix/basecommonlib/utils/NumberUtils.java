package com.pellanix.basecommonlib.utils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lenient number parsing: text that is null, empty or not a number gives the default.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int toIntOr(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long toLong(String text, long defaultValue) {
        return parseLong(text, defaultValue);
    }

    public static float parseFloat(String text, float defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A random password of 8 digits. */
    public static String generateRandomNumber() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** The time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Whether the two times fall on the same day. */
    public static boolean isSameDay(long millis1, long millis2) {
        return DateUtils.isSameDay(millis1, millis2);
    }

    /**
     * A time given as seconds (or milliseconds) since the epoch, as "MM-dd HH:mm"; text that is
     * no number is given back as it is.
     */
    public static String formatTime(String time) {
        long value = parseLong(time, -1);
        if (value < 0) {
            return time;
        }
        if (value < 100000000000L) {
            value *= 1000;
        }
        return new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.getDefault()).format(new java.util.Date(value));
    }
}
