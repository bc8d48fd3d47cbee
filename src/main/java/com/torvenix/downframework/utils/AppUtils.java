package com.torvenix.downframework.utils;

import android.content.Context;

/** Questions about the apps on the device. */
public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppInstallChecker.isInstalled(context, packageName);
    }
}
