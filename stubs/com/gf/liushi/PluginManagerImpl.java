// Stand-in for the game plug-in host (not served by Maven Central): no plug-in is loaded here, so it only remembers the application and the resumed activity.
package com.gf.liushi;

import android.app.Activity;
import android.app.Application;

public class PluginManagerImpl {

    private static final PluginManagerImpl INSTANCE = new PluginManagerImpl();

    private Application application;
    private ClassLoader classLoader;
    private Activity currentActivity;

    private PluginManagerImpl() {
    }

    public static PluginManagerImpl getInstance() {
        return INSTANCE;
    }

    public void initPlugin(Application application, ClassLoader classLoader) {
        this.application = application;
        this.classLoader = classLoader;
    }

    public void callActivityCreate(Activity activity) {
        currentActivity = activity;
    }

    public void callActivityResume(Activity activity) {
        currentActivity = activity;
    }

    public void callActivityPause(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
