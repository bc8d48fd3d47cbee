package com.pellanix.forum.utils;

/** Text helpers of the forum. */
public class StringUtils {

    /** True for null, "" and "null". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0 || "null".equals(text);
    }
}
