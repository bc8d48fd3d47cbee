package com.torvenix.pellanix.util;

import android.content.Context;
import android.os.Message;

import com.torvenix.chongya.basecommons.sandbox.SandboxFacade;
import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.eventbus.GoogleCompleteEvent;
import com.torvenix.pellanix.data.eventbus.GoogleProgressEvent;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.torvenix.downframework.android.events.AppDownloadEvent;
import com.torvenix.downframework.android.events.AppDownloadEvent2;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.utils.DownloadHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Installs the Google app bundle through the download framework. While an install runs, actions on
 * the bundle's button are locked.
 */
public class AppActionUtils {

    private static volatile boolean actionLocked;

    /** Hears the bundle's downloads on the bus while an install runs. */
    private static final AppActionUtils BUNDLE_LISTENER = new AppActionUtils();

    /** The downloads of the running install's bundle. */
    private static List<AppInfo> bundle = new ArrayList<>();

    public static boolean isActionLocked() {
        return actionLocked;
    }

    public static void setActionLocked(boolean locked) {
        actionLocked = locked;
    }

    /** Unlocks when none of the bundle's downloads is still running. */
    public static void syncState() {
        for (AppInfo app : bundle) {
            if (DownloadChecker.isDownloading(app.getAppid())) {
                return;
            }
        }
        actionLocked = false;
    }

    /**
     * Downloads each app of the bundle not downloaded yet (action 102: install, 101: update) and, when all are done,
     * hands them on to the sandbox home. Locks the bundle's actions meanwhile.
     */
    public static void installApp(int updateVersion, int action, AppInfoEntity entity, Context context, List<AppInfoEntity> apps, boolean silent) {
        if (apps == null || apps.isEmpty()) {
            return;
        }
        setActionLocked(true);
        bundle = new ArrayList<>();
        if (!EventBus.getDefault().isRegistered(BUNDLE_LISTENER)) {
            EventBus.getDefault().register(BUNDLE_LISTENER);
        }
        AppInfo downloaded = null;
        for (AppInfoEntity app : apps) {
            AppPackageEntity pkg = app == null ? null : app.getAndroidPackage();
            if (pkg == null || pkg.getDownloadUrl() == null) {
                continue;
            }
            AppInfo info = DownloadHelper.getAppInfo(0, pkg.getDownloadUrl(), app.getApp() != null ? app.getApp().getName() : pkg.getPackageName(),
                    app.getApp() != null ? app.getApp().getIcon() : null, pkg.getAppId(), pkg.getPackageName(), pkg.getVersionCode(), pkg.getVersion(), pkg.getSignature());
            if (info != null && (action == 102 || info.getVersioncode() < pkg.getVersionCode())) {
                bundle.add(info);
                // A part already downloaded counts as done (startDownload would open the phone's installer for it);
                // one still waiting or downloading keeps on (startDownload would pause it).
                if (info.getState() == DownloadStatus.SUCCESS && new File(info.getApksavedpath()).isFile()) {
                    downloaded = info;
                } else if (!DownloadChecker.isDownloading(info.getAppid())) {
                    DownloadHelper.startDownload(context, info);
                }
            }
        }
        if (bundle.isEmpty()) {
            EventBus.getDefault().unregister(BUNDLE_LISTENER);
            actionLocked = false;
            EventBus.getDefault().post(new GoogleCompleteEvent(null));
        } else if (downloaded != null) {
            handOn(downloaded);
        }
    }

    /** The part of the bundle the app is, or -1. */
    private static int partOf(AppInfo app) {
        for (int i = 0; i < bundle.size(); i++) {
            if (bundle.get(i).getAppid() == app.getAppid()) {
                return i;
            }
        }
        return -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBundleProgress(AppDownloadEvent2 event) {
        int part = partOf(event.data);
        if (part >= 0) {
            EventBus.getDefault().post(new GoogleProgressEvent(part, event.data.getProgress()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBundleStateChanged(AppDownloadEvent event) {
        if (partOf(event.data) >= 0) {
            handOn(event.data);
        }
    }

    /**
     * Once every part is downloaded, hands them on to the sandbox home (-1008) and posts the
     * completion; a failed part (the one given) ends the install with a null file. Either way the
     * actions unlock.
     */
    private static void handOn(AppInfo part) {
        boolean failed = part.getState() == DownloadStatus.FAILURE;
        for (AppInfo app : bundle) {
            if (!failed && app.getState() != DownloadStatus.SUCCESS) {
                return;
            }
        }
        EventBus.getDefault().unregister(BUNDLE_LISTENER);
        actionLocked = false;
        if (!failed) {
            Message message = new Message();
            message.what = SandboxFacade.MESSAGE_ENVENT_GOOGLEAPPS_INSTALL;
            message.obj = bundle;
            EventBus.getDefault().post(message);
        }
        EventBus.getDefault().post(new GoogleCompleteEvent(failed ? null : new File(part.getApksavedpath())));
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
