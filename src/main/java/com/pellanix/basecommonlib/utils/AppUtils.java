/*
 * Only getAppName does its own work, reading the label through PackageManager; the other methods
 * hand off to DeviceUtils, with getPackageName and getCurrentPackageName making the same call.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Name, package, channel and version of this app.
 */
public class AppUtils {

    private AppUtils() {
    }

    /** The label of the application, "" when it cannot be read. */
    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(ai);
            return label == null ? "" : label.toString();
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return DeviceUtils.getPackageName(context);
    }

    public static String getCurrentPackageName(Context context) {
        return DeviceUtils.getPackageName(context);
    }

    public static String getChannel(Context context) {
        return DeviceUtils.getChannel(context);
    }

    public static int getVersionCode(Context context) {
        return DeviceUtils.getVersionCode(context);
    }
}
