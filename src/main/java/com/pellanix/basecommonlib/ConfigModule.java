package com.pellanix.basecommonlib;

import android.app.Application;
import android.content.Context;

import java.util.List;

/**
 * A module named in the manifest by a meta-data entry whose value is "ConfigModule". It adds its
 * lifecycle parts to the app's start.
 */
public interface ConfigModule {

    void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles);

    void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles);
}
