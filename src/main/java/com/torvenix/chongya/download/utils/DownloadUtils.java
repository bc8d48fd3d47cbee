/*
 * Keeps one static application context for the download code, null until setContext runs, and
 * offers a helper that throws IllegalArgumentException with a given message.
 */
package com.torvenix.chongya.download.utils;

import android.content.Context;

public class DownloadUtils {

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** The application context that the downloads run in. */
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
