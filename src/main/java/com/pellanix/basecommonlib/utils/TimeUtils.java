package com.pellanix.basecommonlib.utils;

/**
 * Server times shown relative to now, as in {@link DateUtils#formatTime(String)}.
 */
public class TimeUtils {

    private TimeUtils() {
    }

    public static String formatTime(String time) {
        return DateUtils.formatTime(time);
    }
}
