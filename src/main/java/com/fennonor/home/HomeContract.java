package com.fennonor.home;

import android.app.Activity;

import com.bamen.bean.AppData;
import com.bamen.bean.AppInfoLite;
import com.torvenix.downframework.data.entity.AppInfo;

import java.util.List;

/** The sandbox home: its apps, adding (from a download or the phone) and removing them. */
public interface HomeContract {

    interface HomeView {
        Activity getHostActivity();

        void setPresenter(HomePresenter presenter);

        void onError(Throwable e);

        void onAppListLoaded(List<AppData> data);

        /** The app is in the grid's data; data is its tile. */
        void onAppInstalled(AppData data);

        /** One add of a batch finished. */
        void onAppAdded(AppData data, String appPkg, int userId);

        /** The add of the package ended without adding it. */
        void onAppStopped(String pkg);

        void onAppUninstalled(AppData data);
    }

    interface HomePresenter {
        void start();

        void refreshApps();

        /** Adds the app (appInfo: its download record, or null; index: its place in the batch). */
        void addApp(AppInfo appInfo, AppInfoLite app, int index);

        void reAddApp(AppInfo appInfo, AppInfoLite app, int index);

        void updateApp(AppInfo appInfo, AppInfoLite app, int index);

        void deleteApp(AppData data);
    }
}
