package com.fennonor.virtual;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.bamen.bean.AppData;
import com.pellanix.basecommonlib.AppConstants;
import com.solrotro.virtualbox_core.VirtualCore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import chongya.haiwai.sandbox.BlackBoxCore;

/**
 * Which apps are in the sandbox, and the store's app id of each one added from a download (kept in
 * preferences by package name, so that removing the app later can update its download record).
 */
public class AppInstallChecker {

    private static final String PREFS = "sandbox_app_ids";

    /** The sandbox apps that the home has added since start. */
    public static final List<AppData> installedApps = new CopyOnWriteArrayList<>();

    /** Package names of the sandbox's apps at the last check or refresh; null before the first. */
    public static volatile List<String> installedList;

    public static void check(Context context) {
        refresh(context);
    }

    public static void refresh(Context context) {
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : BlackBoxCore.get().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        installedList = packages;
    }

    /** Whether the app is installed in the sandbox. */
    public static boolean isInstalled(String packageName) {
        return !TextUtils.isEmpty(packageName) && VirtualCore.getInstance().isInstallVirtualApp(packageName, 0);
    }

    public static boolean isVirtualInstalled(String packageName) {
        return isInstalled(packageName);
    }

    public static boolean isInstalledInVirtual(String packageName) {
        return isInstalled(packageName);
    }

    public static void recordApp(Context context, String packageName, String appId) {
        prefs(context).edit().putString(packageName, appId).apply();
    }

    /** The store's app id recorded for the package, null when none was. */
    public static String getAppId(String packageName) {
        return prefs(AppConstants.getAppContext()).getString(packageName, null);
    }

    public static void removeApp(String packageName) {
        prefs(AppConstants.getAppContext()).edit().remove(packageName).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
