package com.fennonor.virtual;

import android.app.Activity;
import android.content.Context;

import com.bamen.bean.AppData;
import com.fennonor.utils.ModUtils;

import java.util.List;

/** The sandbox home's apps, and the 64-bit helper app (the plugin) that 64-bit apps go through. */
public class VirtualAppUtils {

    /** The home's grid, as last loaded. */
    public static List<AppData> appList;

    public static boolean is64BitApk(String path) {
        return path != null && ModUtils.needsNewPlugin(path);
    }

    public static boolean isPluginInstalled(Context context) {
        return context != null && ModUtils.isPluginInstalled(context);
    }

    public static void installPlugin(Activity activity) {
        if (activity != null) {
            ModUtils.showInstallPluginDialog(activity);
        }
    }

    public static void startRemoteService(Context context) {
        if (context != null) {
            ModUtils.startPluginService(context);
        }
    }

    /** Whether the app is installed in the sandbox. */
    public static boolean isInstalled(String packageName) {
        return AppInstallChecker.isInstalled(packageName);
    }
}
