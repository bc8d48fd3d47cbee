/*
 * load shows the loading state, then runs findApps in the background through VUiKit.defer and
 * hands the list to showApps on the main thread. findApps first walks the installed packages, then
 * the APK files of the folder. The list is left unsorted and is not deduplicated, so an app that
 * is both installed and present as an APK appears twice.
 */
package com.fennonor.home;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bamen.interfaces.VUiKit;
import com.fennonor.bean.AppItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the apps to add: the phone's installed apps (not system apps, not this app), and the APK
 * files of a folder when one is given.
 */
public class AppListPresenterImpl implements AppListContract.AppListPresenter {

    private final Activity activity;
    private final AppListContract.AppListView view;
    private final File apkFolder;

    public AppListPresenterImpl(Activity activity, AppListContract.AppListView view, File apkFolder) {
        this.activity = activity;
        this.view = view;
        this.apkFolder = apkFolder;
        // The view gets its presenter as soon as this one is built.
        view.setPresenter(this);
    }

    @Override
    public void load() {
        view.showLoading();
        VUiKit.defer().when(this::findApps).done(view::showApps);
    }

    private List<AppItem> findApps() {
        PackageManager pm = activity.getPackageManager();
        List<AppItem> apps = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            // Updated system apps still carry FLAG_SYSTEM, so they are skipped as well.
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || activity.getPackageName().equals(info.packageName)) {
                continue;
            }
            apps.add(item(pm, info.packageName, app.sourceDir, app));
        }
        // listFiles gives null for a missing folder or one that is not a directory; either way no
        // APK entries are added.
        File[] files = apkFolder == null ? null : apkFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only names ending in ".apk" are parsed, case-sensitively, so "GAME.APK" is
                // skipped; an archive that cannot be parsed gives null and is dropped.
                PackageInfo info = file.getName().endsWith(".apk")
                        ? pm.getPackageArchiveInfo(file.getPath(), 0) : null;
                if (info != null && info.applicationInfo != null) {
                    // An archive's ApplicationInfo carries no source paths, and setting both lets
                    // loadLabel and loadIcon read the label and icon from the file.
                    info.applicationInfo.sourceDir = file.getPath();
                    info.applicationInfo.publicSourceDir = file.getPath();
                    apps.add(item(pm, info.packageName, file.getPath(), info.applicationInfo));
                }
            }
        }
        return apps;
    }

    private static AppItem item(PackageManager pm, String packageName, String path, ApplicationInfo app) {
        AppItem item = new AppItem();
        item.packageName = packageName;
        item.path = path;
        item.name = app.loadLabel(pm);
        item.icon = app.loadIcon(pm);
        // Every listed app, installed or from a file, is marked for fast open.
        item.fastOpen = true;
        return item;
    }
}
