package com.torvenix.downframework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pellanix.basecommonlib.AppConstants;
import com.solrotro.virtualbox_core.VirtualCore;
import com.torvenix.downframework.data.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether an app is installed on the device.
 */
public class AppInstallChecker {

    /** The installed apps' package names, as of the last check(); null before it. */
    public static List<String> installedList;

    /**
     * Reads the installed apps: their package names into installedList and each as an app of the
     * download framework into DownloadInfoHelper.downloadList.
     */
    public static void check(Context context) {
        List<String> packages = new ArrayList<>();
        List<AppInfo> apps = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            AppInfo app = new AppInfo();
            app.setApppackagename(info.packageName);
            app.setVersioncode(info.versionCode);
            apps.add(app);
            packages.add(info.packageName);
        }
        DownloadInfoHelper.downloadList.clear();
        DownloadInfoHelper.downloadList.addAll(apps);
        installedList = packages;
    }

    /** Whether the app was added to the sandbox. */
    public static boolean isSandboxApp(String packageName) {
        return VirtualCore.getInstance().isInstallVirtualApp(packageName, 0);
    }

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
