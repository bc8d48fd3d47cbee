package com.pellanix.basecommonlib.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.pellanix.basecommonlib.utils.UserManager;

/**
 * Checks made before touching a screen from a callback: a context is invalid when it is null or
 * belongs to an activity that is finishing or destroyed.
 */
public class ContextUtils {

    private ContextUtils() {
    }

    /** The activity behind the context, or null when it has none. */
    private static Activity activityOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                break;
            }
            c = base;
        }
        return null;
    }

    /** True for null, and for an activity that is finishing or destroyed. */
    public static boolean isDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = activityOf(context);
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    public static boolean isInvalidContext(Context context) {
        return isDestroyed(context);
    }

    public static boolean isContextInvalid(Context context) {
        return isDestroyed(context);
    }

    public static boolean isActivityInvalid(Context context) {
        return isDestroyed(context);
    }

    public static boolean isActivityFinished(Context context) {
        return isDestroyed(context);
    }

    public static boolean isInvalid(Context context) {
        return isDestroyed(context);
    }

    /** True when the screen may not be used any more (see {@link #isDestroyed(Context)}). */
    public static boolean isRestricted(Context context) {
        return isDestroyed(context);
    }

    /** True when the signed-in user passed real-name authentication. */
    public static boolean isRealNameAuthenticated(Context context) {
        return UserManager.getAuthStatus() == 1;
    }
}
