package com.torvenix.downframework.utils;

import android.content.Context;

import com.torvenix.chongya.e.DownloadConstants.AppState;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Brings an app shown on a screen up to date with its task in the download list and with its
 * install: its download state and progress, and its status (start when installed at this version
 * or newer, update when an older version is installed).
 */
public class DownloadInfoHelper {

    /** The installed apps as apps of the download framework, filled by AppInstallChecker.check. */
    public static final List<AppInfo> downloadList = new ArrayList<>();
    /** The same list under the name the start screen clears. */
    public static final List<AppInfo> downloadInfos = downloadList;

    public static void updateAppInfo(Context context, AppInfo app, boolean installed) {
        AppInfo task = DownloadChecker.getTask(app.getAppid());
        if (task != null && task != app) {
            app.setState(task.getState());
            app.setProgress(task.getProgress());
            app.setLoadNum(task.getLoadNum());
            app.setApksavedpath(task.getApksavedpath());
        }
        int installedVersion = AppInstallChecker.installedVersionCode(context, app.getApppackagename());
        if (installedVersion >= 0 && installedVersion < app.getVersioncode()) {
            app.setAppstatus(AppState.UPDATE);
        } else if (installed || installedVersion >= 0) {
            app.setAppstatus(AppState.START);
        } else {
            app.setAppstatus(AppState.ORIGINAL);
        }
    }

    /** As updateAppInfo, under the names the detail screens call. */
    public static void updateAppStatus(Context context, AppInfo app, boolean installed) {
        updateAppInfo(context, app, installed);
    }

    public static void syncState(Context context, AppInfo app, boolean installed) {
        updateAppInfo(context, app, installed);
    }

    /** The same as {@link #updateAppInfo}, under the name the new-games list uses. */
    public static void syncAppStatus(Context context, AppInfo app, boolean installed) {
        updateAppInfo(context, app, installed);
    }
}
