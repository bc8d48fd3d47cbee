package com.torvenix.pellanix.util;

import android.content.Context;

import com.torvenix.downframework.utils.AppInstallChecker;

/** Whether an app is installed on the phone (not the sandbox). */
public class AppInstallUtils {

    public static boolean isInstalled(Context context, String packageName) {
        return AppInstallChecker.isInstalled(context, packageName);
    }
}
