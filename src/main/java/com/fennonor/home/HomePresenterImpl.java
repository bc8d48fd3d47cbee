/*
 * Each request creates a fresh MutableLiveData, registers a one-shot observer on it through once,
 * then hands it to VirtualCore, which delivers the result by setting its value. Results become
 * AppData tiles for the view: the whole list on refresh, installed plus added (or stopped) on add,
 * and uninstalled or an error on delete. reAddApp and updateApp reuse addApp unchanged; appInfo
 * and index are never read.
 */
package com.fennonor.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bamen.bean.AppData;
import com.bamen.bean.AppInfoLite;
import com.bamen.bean.PackageAppData;
import com.fennonor.widgets.CloudPhoneButton;
import com.fennonor.widgets.GoogleInstallButton;
import com.solrotro.virtualbox_core.VirtualCore;
import com.solrotro.virtualbox_core.bean.InstallResult2;
import com.torvenix.downframework.data.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

/** The sandbox home's apps, kept by the sandbox engine (VirtualCore); answers on the main thread. */
public class HomePresenterImpl implements HomeContract.HomePresenter {

    private final HomeContract.HomeView view;

    public HomePresenterImpl(HomeContract.HomeView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        refreshApps();
    }

    @Override
    public void refreshApps() {
        MutableLiveData<List<com.solrotro.virtualbox_core.bean.PackageAppData>> apps = new MutableLiveData<>();
        // observeForever must be called on the main thread, so refreshApps, addApp and deleteApp
        // have to be called there too; LiveData then delivers the result on the main thread.
        once(apps, list -> {
            List<AppData> data = new ArrayList<>();
            for (com.solrotro.virtualbox_core.bean.PackageAppData app : list) {
                data.add(toAppData(app));
            }
            view.onAppListLoaded(data);
        });
        // Passes user id 0, as addApp and deleteApp also do.
        VirtualCore.getInstance().getVirtualBoxInstallAppList(apps, 0);
    }

    @Override
    public void addApp(AppInfo appInfo, AppInfoLite app, int index) {
        MutableLiveData<com.solrotro.virtualbox_core.bean.PackageAppData> added = new MutableLiveData<>();
        once(added, result -> {
            // A null result means the app was not added; the view hears of it by the package that
            // was picked.
            if (result == null) {
                view.onAppStopped(app.packageName);
                return;
            }
            AppData data = toAppData(result);
            view.onAppInstalled(data);
            // Both callbacks get the same tile; onAppAdded gets the requested package and user 0,
            // not the batch index.
            view.onAppAdded(data, app.packageName, 0);
        });
        // The APK path is used when there is one; otherwise the package name is passed in its
        // place, as for an installed app picked with a null path.
        VirtualCore.getInstance().addAppToVirtualBox(app.path != null ? app.path : app.packageName, app.fastOpen, added, 0);
    }

    /** Adds the app again over its earlier copy. */
    @Override
    public void reAddApp(AppInfo appInfo, AppInfoLite app, int index) {
        addApp(appInfo, app, index);
    }

    /** Adds the updated APK over the app's earlier copy. */
    @Override
    public void updateApp(AppInfo appInfo, AppInfoLite app, int index) {
        addApp(appInfo, app, index);
    }

    @Override
    public void deleteApp(AppData data) {
        // App, Google and cloud-phone tiles give their own package field; for any other tile its
        // display name is used as the package to remove.
        String packageName = data instanceof PackageAppData ? ((PackageAppData) data).packageName
                : data instanceof GoogleInstallButton ? ((GoogleInstallButton) data).packageName
                : data instanceof CloudPhoneButton ? ((CloudPhoneButton) data).packageName
                : data.getName(view.getHostActivity());
        MutableLiveData<InstallResult2> removed = new MutableLiveData<>();
        once(removed, result -> {
            // result is read without a null check, so the engine must always set a non-null
            // InstallResult2 here.
            if (result.success) {
                view.onAppUninstalled(data);
            } else {
                view.onError(new IllegalStateException(result.msg));
            }
        });
        VirtualCore.getInstance().delVirtualBoxapp(packageName, removed, 0);
    }

    /**
     * is64apk stays false, which marks tiles from this engine as not coming from the 64-bit
     * helper.
     */
    private static AppData toAppData(com.solrotro.virtualbox_core.bean.PackageAppData app) {
        PackageAppData data = new PackageAppData(app.packageName);
        data.name = app.name;
        data.icon = app.icon;
        return data;
    }

    /** Hands the next value to the observer, once. */
    private static <T> void once(LiveData<T> liveData, androidx.lifecycle.Observer<T> observer) {
        liveData.observeForever(new androidx.lifecycle.Observer<T>() {
            @Override
            public void onChanged(T value) {
                // The observer removes itself before forwarding, so a later value set on the same
                // LiveData reaches nobody and the LiveData no longer holds the observer.
                liveData.removeObserver(this);
                observer.onChanged(value);
            }
        });
    }
}
