package com.pellanix.basecommonlib.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks made before touching a screen from a callback; see
 * {@link com.pellanix.basecommonlib.common.ContextUtils}.
 */
public class ContextUtils {

    private ContextUtils() {
    }

    private static boolean gone(Context context) {
        return com.pellanix.basecommonlib.common.ContextUtils.isDestroyed(context);
    }

    public static boolean isActivityFinishing(Context context) {
        return gone(context);
    }

    public static boolean isActivityInvalid(Context context) {
        return gone(context);
    }

    public static boolean isActivityDestroyed(Context context) {
        return gone(context);
    }

    public static boolean isDestroyed(Context context) {
        return gone(context);
    }

    /** True when a tap must be ignored because the screen is gone. */
    public static boolean shouldIntercept(Context context) {
        return gone(context);
    }

    /** True when a network is connected. */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
