package com.fennonor.aidl;

import com.bamen.bean.AppData;

import java.util.ArrayList;
import java.util.List;

/** The apps the 64-bit helper app holds, as it reported them. */
public class Mod64AppDatasEventBus {
    private final List<AppData> appDatas;

    public Mod64AppDatasEventBus(List<AppData> appDatas) {
        this.appDatas = appDatas;
    }

    /** A list of its own for each reader: the home appends its add tile to the list it reads. */
    public List<AppData> getAppDatas() {
        return new ArrayList<>(appDatas);
    }
}
