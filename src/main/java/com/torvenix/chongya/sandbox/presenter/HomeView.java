package com.torvenix.chongya.sandbox.presenter;

import com.solrotro.virtualbox_core.bean.PackageAppData;

import java.util.List;

/** The sandbox home as the 64-bit helper's results reach it. */
public interface HomeView {

    void loadVirtualBoxFinsh(List<PackageAppData> apps, boolean is64);

    void addAppVirtualBox(PackageAppData app, boolean is64);

    void delAppVirtualBox(String packageName, boolean is64);
}
