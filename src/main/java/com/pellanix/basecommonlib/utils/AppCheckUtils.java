package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pellanix.basecommonlib.AppConstants;

/**
 * Checks on the apps installed on the device.
 */
public class AppCheckUtils {

    private AppCheckUtils() {
    }

    /** True when a package of that name is installed. */
    public static boolean isInstalled(String packageName) {
        Context context = AppConstants.getAppContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
