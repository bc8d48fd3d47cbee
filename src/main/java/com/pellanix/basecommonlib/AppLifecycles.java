package com.pellanix.basecommonlib;

import android.app.Application;
import android.content.Context;

/**
 * A module's part of the Application's lifecycle, called by the app's ModuleInitializer.
 */
public interface AppLifecycles {

    void attachBaseContext(Context context);

    void onCreate(Application application);

    void onTerminate(Application application);
}
