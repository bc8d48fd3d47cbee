package com.torvenix.pellanix.data.appdetails;

import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.entity.AppPackageHEntity;

import java.io.Serializable;

/**
 * A store app with its native package or its H5 package, and its counters.
 */
public class AppInfoEntity implements Serializable {
    private AppEntity app;
    private AppPackageEntity androidPackage;
    private AppPackageHEntity appPackageH5;
    private AppCountEntity appCount;

    public AppEntity getApp() {
        return app;
    }

    public AppPackageEntity getAndroidPackage() {
        return androidPackage;
    }

    public AppPackageHEntity getAppPackageH5() {
        return appPackageH5;
    }

    public AppCountEntity getAppCount() {
        return appCount;
    }
}
