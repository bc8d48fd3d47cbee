/*
 * Each public method builds the tag and the message from the same arguments and differs only in
 * the log level; debug and log both write at debug level.
 */
package com.pellanix.basecommonlib.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * Logging. With two or more arguments the first one is the tag and the rest make the message;
 * a single argument is logged under the tag "BmLog". Arrays among the arguments are flattened.
 */
public class BmLogUtils {

    private static final String TAG = "BmLog";

    private BmLogUtils() {
    }

    private static String tag(Object... args) {
        // A lone String is the message, not the tag: e("boom") logs "boom" under BmLog.
        return args != null && args.length > 1 && args[0] instanceof String ? (String) args[0] : TAG;
    }

    private static String message(Object... args) {
        if (args == null || args.length == 0) {
            return "";
        }
        // Uses the same test as tag(), so a leading String taken as the tag is never repeated in
        // the message.
        int start = args.length > 1 && args[0] instanceof String ? 1 : 0;
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < args.length; i++) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            Object a = args[i];
            // Object arrays are joined element by element: ("T", new String[]{"a", "b"}, 3) logs
            // "a b 3" under tag T.
            if (a instanceof Object[]) {
                Object[] inner = (Object[]) a;
                for (int j = 0; j < inner.length; j++) {
                    if (j > 0) {
                        sb.append(' ');
                    }
                    sb.append(inner[j]);
                }
            } else if (a != null && a.getClass().isArray()) {
                // Primitive arrays are wrapped so deepToString can print their contents; an int
                // array of 1 and 2 gives "[[1, 2]]".
                sb.append(Arrays.deepToString(new Object[]{a}));
            } else {
                sb.append(a);
            }
        }
        return sb.toString();
    }

    public static void e(Object... args) {
        Log.e(tag(args), message(args));
    }

    public static void debug(Object... args) {
        Log.d(tag(args), message(args));
    }

    public static void info(Object... args) {
        Log.i(tag(args), message(args));
    }

    public static void log(Object... args) {
        Log.d(tag(args), message(args));
    }
}
