/*
 * Forwards host lifecycle events to the PluginManagerImpl singleton. initApplication hands it the
 * application and that application's class loader, and activity create, resume and pause are
 * passed on unchanged. Stop and destroy are received but do nothing.
 */
package com.solrotro.virtualbox_fun_impl;

import android.app.Activity;
import android.app.Application;

import com.gf.fun_interface.GameLifecycleCallback;
import com.gf.liushi.PluginManagerImpl;
import com.solrotro.virtualbox_fun_impl.c.FloatWindow;

/**
 * @desc Plugin 的具体代理实现
 */
public class PluginLifecycleBridge implements GameLifecycleCallback {
    FloatWindow floatMenuView;

    @Override
    public void onActivityCreate(Activity activity) {
        PluginManagerImpl.getInstance().callActivityCreate(activity);
    }


    @Override
    public void initApplication(Application application) {
        ClassLoader classLoader = application.getClassLoader();
        PluginManagerImpl.getInstance().initPlugin(application,classLoader);

    }

    @Override
    public void onActivityResume(Activity activity) {
        PluginManagerImpl.getInstance().callActivityResume(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {
        PluginManagerImpl.getInstance().callActivityPause(activity);
    }

}
