package com.torvenix.pellanix.util;

import android.content.Context;

import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.DownloadHelper;

import java.util.List;

/**
 * Installs the Google app bundle through the download framework. While an install runs, actions on
 * the bundle's button are locked.
 */
public class AppActionUtils {

    private static volatile boolean actionLocked;

    public static boolean isActionLocked() {
        return actionLocked;
    }

    public static void setActionLocked(boolean locked) {
        actionLocked = locked;
    }

    /** Unlocks when none of the bundle's downloads is still running. */
    public static void syncState() {
        for (AppInfo app : DownloadChecker.getAllTasks()) {
            if (DownloadChecker.isDownloading(app.getAppid())) {
                return;
            }
        }
        actionLocked = false;
    }

    /**
     * Downloads each app of the bundle (action 102: install, 101: update); the download framework
     * installs them when done. Locks the bundle's actions meanwhile.
     */
    public static void installApp(int updateVersion, int action, AppInfoEntity entity, Context context, List<AppInfoEntity> apps, boolean silent) {
        if (apps == null || apps.isEmpty()) {
            return;
        }
        setActionLocked(true);
        for (AppInfoEntity app : apps) {
            AppPackageEntity pkg = app == null ? null : app.getAndroidPackage();
            if (pkg == null || pkg.getDownloadUrl() == null) {
                continue;
            }
            AppInfo info = DownloadHelper.getAppInfo(0, pkg.getDownloadUrl(), app.getApp() != null ? app.getApp().getName() : pkg.getPackageName(),
                    app.getApp() != null ? app.getApp().getIcon() : null, pkg.getAppId(), pkg.getPackageName(), pkg.getVersionCode(), pkg.getVersion(), pkg.getSignature());
            if (info != null && (action == 102 || info.getVersioncode() < pkg.getVersionCode())) {
                DownloadHelper.startDownload(context, info);
            }
        }
    }

    /** For an update (101), resets each bundle download older than its listed version so that it downloads again. */
    public static void checkAppUpdate(int action, List<AppInfoEntity> apps) {
        if (action != 101 || apps == null) {
            return;
        }
        for (AppInfoEntity app : apps) {
            AppPackageEntity pkg = app == null ? null : app.getAndroidPackage();
            AppInfo info = pkg == null ? null : DownloadChecker.getAppInfo(pkg.getAppId());
            if (info != null && info.getVersioncode() < pkg.getVersionCode()) {
                info.setState(-1);
                DownloadChecker.updateTask(info);
            }
        }
    }
}
