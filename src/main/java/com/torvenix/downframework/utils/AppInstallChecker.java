package com.torvenix.downframework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pellanix.basecommonlib.AppConstants;

/**
 * Whether an app is installed on the device.
 */
public class AppInstallChecker {

    public static boolean isInstalled(Context context, String packageName) {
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

    public static boolean isInstalled(String packageName) {
        return isInstalled(AppConstants.getAppContext(), packageName);
    }

    /** The installed version code, -1 when the app is not installed. */
    public static int installedVersionCode(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return -1;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The package name of an APK file, null when it can't be read. */
    public static String getApkPackageName(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        android.content.pm.PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }
}
