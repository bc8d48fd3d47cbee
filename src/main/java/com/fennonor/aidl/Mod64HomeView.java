package com.fennonor.aidl;

import com.bamen.bean.AppData;
import com.bamen.bean.PackageAppData;
import com.torvenix.chongya.sandbox.presenter.HomeView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The sandbox home as the 64-bit helper's results reach it: posts them to the home on the default
 * bus. It keeps the helper's apps, so each change goes out as the whole list again.
 */
public class Mod64HomeView implements HomeView {

    private final List<PackageAppData> apps = new ArrayList<>();

    @Override
    public void loadVirtualBoxFinsh(List<com.solrotro.virtualbox_core.bean.PackageAppData> list, boolean is64) {
        apps.clear();
        for (com.solrotro.virtualbox_core.bean.PackageAppData app : list) {
            apps.add(toAppData(app));
        }
        postApps();
    }

    @Override
    public void addAppVirtualBox(com.solrotro.virtualbox_core.bean.PackageAppData app, boolean is64) {
        // A null app is a failed add, and the helper does not say which one.
        if (app == null) {
            EventBus.getDefault().post(new App64AddFail(null));
            return;
        }
        remove(app.packageName);
        apps.add(toAppData(app));
        EventBus.getDefault().post(new App64AddSuccess(app.packageName));
        postApps();
    }

    @Override
    public void delAppVirtualBox(String packageName, boolean is64) {
        remove(packageName);
        EventBus.getDefault().post(new Del64AddSuccess(packageName));
        postApps();
    }

    private void remove(String packageName) {
        for (int i = apps.size() - 1; i >= 0; i--) {
            if (apps.get(i).packageName.equals(packageName)) {
                apps.remove(i);
            }
        }
    }

    private void postApps() {
        EventBus.getDefault().post(new Mod64AppDatasEventBus(new ArrayList<AppData>(apps)));
    }

    private static PackageAppData toAppData(com.solrotro.virtualbox_core.bean.PackageAppData app) {
        PackageAppData data = new PackageAppData(app.packageName);
        data.name = app.name;
        data.icon = app.icon;
        data.is64apk = true;
        return data;
    }
}
