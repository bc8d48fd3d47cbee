package com.torvenix.downframework.utils;

import android.content.Context;

/** Whether an app is installed on the phone. */
public class InstallUtils {

    public static boolean isInstalled(Context context, String packageName) {
        return AppInstallChecker.isInstalled(context, packageName);
    }
}
