/*
 * Checks, under Robolectric, the global state the application sets when the runner creates it from
 * the manifest. The first test compares the application instance with globals held by the base
 * application, an app-wide holder and the game-video module, and also checks RxJava's error
 * handler and that ARouter can resolve its interceptor service. The second starts bare activities
 * with a requested orientation and reads AutoSizeConfig's screen size after each.
 */
package com.torvenix.chongya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;

import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.torvenix.chongya.basecommons.base.BaseApplication;
import com.torvenix.chongya.e.AppGlobal;
import com.torvenix.gamevideo.GameVideoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;
import me.jessyan.autosize.AutoSizeConfig;

@RunWith(RobolectricTestRunner.class)
public class BmApplicationTest {

    @Test
    public void startSetsGlobalsAndHandsStartToModules() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof BmApplication);
        assertSame(app, BaseApplication.Companion.getBaseApplication());
        assertSame(app, AppGlobal.APPLICATION);
        // Both globals must carry the same network environment value.
        assertEquals(BaseApplication.Companion.getBM_ENV(), AppGlobal.CURRENT_NETWORK);
        assertSame(app, GameVideoApplication.appContext);
        assertSame(SilentErrorHandler.INSTANCE, RxJavaPlugins.getErrorHandler());
        // A non-null service shows ARouter was initialised while the application started.
        assertNotNull(ARouter.getInstance().navigation(InterceptorService.class));
    }

    @Test
    public void onlyLandscapeSwapsTheAdaptedScreenSize() {
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;

        // Landscape swaps the sides: with a display 320 wide and 470 high, the adapted width reads
        // 470 and the height 320.
        startWithOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(height, AutoSizeConfig.getInstance().getScreenWidth());
        assertEquals(width, AutoSizeConfig.getInstance().getScreenHeight());

        // Reverse landscape leaves the display's own order, which is why the test calls only plain
        // landscape the swapping case.
        startWithOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        assertEquals(width, AutoSizeConfig.getInstance().getScreenWidth());
        assertEquals(height, AutoSizeConfig.getInstance().getScreenHeight());
    }

    private static void startWithOrientation(int orientation) {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The orientation is requested before create, so anything that reads it while the activity
        // is being created sees it.
        controller.get().setRequestedOrientation(orientation);
        controller.create();
    }
}
