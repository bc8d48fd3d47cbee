/*
 * Opens an app through the PackageManager's launch intent for the AppInfo's package name, or shows
 * a toast when there is none.
 */
package com.torvenix.downframework.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.chongya.e.DownloadConstants;
import com.torvenix.downframework.data.entity.AppInfo;

/**
 * Starts an installed app by its launch intent; an app that is no longer installed is told so.
 */
public class AppLauncher {

    private static final AppLauncher INSTANCE = new AppLauncher();

    public static AppLauncher getInstance() {
        return INSTANCE;
    }

    public void launch(Context context, AppInfo app) {
        String pkg = app.getApppackagename();
        // An empty package name skips the lookup; either way a null intent means the app cannot be
        // started.
        Intent intent = TextUtils.isEmpty(pkg) ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            ToastUtils.show(context, DownloadConstants.Messages.PACKAGE_NOT_FOUND);
            return;
        }
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
