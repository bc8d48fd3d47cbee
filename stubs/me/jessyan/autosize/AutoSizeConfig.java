// Stand-in for the AndroidAutoSize library (not served by Maven Central): scales each activity's
// density so that the design width (meta-data "design_width_in_dp", 360 by default) fills the screen.
// It starts with the running application, which the library finds through its own provider.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CancelAdapt;
import me.jessyan.autosize.internal.CustomAdapt;
import me.jessyan.autosize.utils.ScreenUtils;

public class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private Application application;
    private onAdaptListener onAdaptListener;
    private int designWidthInDp = 360;
    private int screenWidth;
    private int screenHeight;

    public static AutoSizeConfig getInstance() {
        Application current = ActivityThread.currentApplication();
        if (current != null && current != INSTANCE.application) {
            INSTANCE.init(current);
        }
        return INSTANCE;
    }

    private void init(Application application) {
        this.application = application;
        int[] size = ScreenUtils.getScreenSize(application);
        screenWidth = size[0];
        screenHeight = size[1];
        try {
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.getInt("design_width_in_dp") > 0) {
                designWidthInDp = metaData.getInt("design_width_in_dp");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoConvertDensity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                autoConvertDensity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void autoConvertDensity(Activity activity) {
        if (activity instanceof CancelAdapt) {
            return;
        }
        if (onAdaptListener != null) {
            onAdaptListener.onAdaptBefore(activity, activity);
        }
        float density = !(activity instanceof CustomAdapt) ? (float) screenWidth / designWidthInDp
                : (((CustomAdapt) activity).isBaseOnWidth() ? screenWidth : screenHeight) / ((CustomAdapt) activity).getSizeInDp();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.densityDpi = (int) (density * 160);
        // Sets scaledDensity equal to density, so the user's font-size setting is lost; by default
        // the library keeps the system's ratio of scaledDensity to density.
        metrics.scaledDensity = density;
        if (onAdaptListener != null) {
            onAdaptListener.onAdaptAfter(activity, activity);
        }
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) {
        this.onAdaptListener = listener;
        return this;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public AutoSizeConfig setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public AutoSizeConfig setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        return this;
    }
}
