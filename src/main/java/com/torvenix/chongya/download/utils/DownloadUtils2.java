package com.torvenix.chongya.download.utils;

import android.content.Context;

/**
 * Holds the application context that the downloads run in.
 */
public class DownloadUtils2 {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
