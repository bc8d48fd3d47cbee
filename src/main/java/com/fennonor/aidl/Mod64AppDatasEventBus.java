package com.fennonor.aidl;

import com.bamen.bean.AppData;

import java.util.List;

/** The apps the 64-bit helper app holds, as it reported them. */
public class Mod64AppDatasEventBus {
    private final List<AppData> appDatas;

    public Mod64AppDatasEventBus(List<AppData> appDatas) {
        this.appDatas = appDatas;
    }

    public List<AppData> getAppDatas() {
        return appDatas;
    }
}
