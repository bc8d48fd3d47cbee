package com.torvenix.downframework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.torvenix.basecommonres.view.BmProgressButton;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.download.DownloadManager;
import com.torvenix.downframework.manager.AppLauncher;
import com.torvenix.downframework.manager.InstallHelper;

/**
 * What an app's download button does, by the app's state: download (or continue, retry),
 * pause a running download, install a finished one, start an installed app.
 */
public class DownloadHelper {

    public static void startDownload(Context context, AppInfo app) {
        switch (app.getState()) {
            case DownloadStatus.WAITING:
            case DownloadStatus.STATED:
            case DownloadStatus.LOADING:
                DownloadManager.getInstance().pause(app);
                break;
            case DownloadStatus.SUCCESS:
                if (AppInstallChecker.installedVersionCode(context, app.getApppackagename()) >= app.getVersioncode()) {
                    AppLauncher.getInstance().launch(context, app);
                } else {
                    InstallHelper.getInstance().install(context, app);
                }
                break;
            default:
                if (app.getState() == -1 && app.getAppstatus() == 2) {
                    AppLauncher.getInstance().launch(context, app);
                } else {
                    DownloadManager.getInstance().start(app);
                }
                break;
        }
    }

    /** As above; the app's download button shows its new state. */
    public static void startDownload(Context context, AppInfo app, View button) {
        startDownload(context, app);
        if (button instanceof BmProgressButton) {
            ((BmProgressButton) button).updateStatus(app);
        }
    }

    public static void download(Context context, AppInfo app, View button) {
        startDownload(context, app, button);
    }

    /** The app's download record: the one already known for appId, else a new one; null without a download url. */
    public static AppInfo getAppInfo(int identification, String url, String name, String icon, int appId,
                                     String packageName, int versionCode, String version, String sign) {
        if (DownloadChecker.contains(appId)) {
            return DownloadChecker.getAppInfo(appId);
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        AppInfo app = new AppInfo();
        app.setIdentification(identification);
        app.setDownloadUrl(url);
        app.setAppname(name);
        app.setIcon(icon);
        app.setAppid(appId);
        app.setApppackagename(packageName);
        app.setVersioncode(versionCode);
        app.setVersion(version);
        app.setSign(sign);
        app.setApksavedpath(DownloadPaths.DOWNLOAD_DIR + getFileName(name, appId) + ".apk");
        return app;
    }

    /** The download record of a store app's native package, started as startMode tells. */
    public static AppInfo buildAppInfo(AppPackageEntity pkg, String name, String icon, int startMode) {
        AppInfo app = getAppInfo(startMode, pkg.getDownloadUrl(), name, icon, pkg.getAppId(),
                pkg.getPackageName(), pkg.getVersionCode(), pkg.getVersion(), pkg.getSignature());
        if (app == null) {
            app = new AppInfo();
            app.setIdentification(startMode);
            app.setAppname(name);
            app.setIcon(icon);
            app.setAppid(pkg.getAppId());
            app.setApppackagename(pkg.getPackageName());
        }
        return app;
    }

    /** As buildAppInfo, under the name the detail screens and lists call. */
    public static AppInfo createAppInfo(AppPackageEntity pkg, String name, String icon, int startMode) {
        return buildAppInfo(pkg, name, icon, startMode);
    }

    /** The download record of a chosen build (sign "0" official, "1" speed) of an app's package. */
    public static AppInfo createAppInfo(long size, String url, String name, String icon, int appId,
                                        String packageName, int versionCode, String signature, String sign) {
        AppInfo app = getAppInfo(0, url, name, icon, appId, packageName, versionCode, null, signature);
        if (app == null) {
            app = new AppInfo();
            app.setAppname(name);
            app.setIcon(icon);
            app.setAppid(appId);
            app.setApppackagename(packageName);
        }
        app.setDownloadUrl(url);
        app.setSign(sign);
        return app;
    }

    /** As startDownload, under the name the GM detail screen calls. */
    public static void handleDownload(Context context, AppInfo app, View button) {
        startDownload(context, app, button);
    }

    /** The APK's file name, without ".apk". */
    public static String getFileName(String gameName, long appId) {
        return String.valueOf(appId);
    }
}
