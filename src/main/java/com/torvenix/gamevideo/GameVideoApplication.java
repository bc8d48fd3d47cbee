/*
 * Game video module lifecycle hook: injectAppLifecycle adds this object to the list it is given,
 * and onCreate stores the Application in the static appContext. The other lifecycle callbacks do
 * nothing except log in attachBaseContext.
 */
package com.torvenix.gamevideo;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.pellanix.basecommonlib.AppLifecycles;
import com.pellanix.basecommonlib.ConfigModule;

import java.util.List;

/**
 * 游戏视频模块 Application 代理类
 */
public class GameVideoApplication implements AppLifecycles,ConfigModule {

    /**
     * Null until onCreate is called.
     */
    public static Context appContext ;
    public static String logTag = "GAMEVIDEO_LOG";

    @Override
    public void onCreate(Application application) {
        appContext=application;
    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> list) {

    }

    @Override
    public void attachBaseContext(Context context) {
        Log.i("GameVideoLog","attachBaseContext: gamevideo");
    }
    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> list) {
        list.add(this);
    }


}
