/*
 * Launches the app's loading activity against a stub server and reports which screen it goes on
 * to. Each test sets the server's all_display_switch before the launch. With "1" the same launch
 * ends on MainActivity, with "0" on MjbMainActivity. Setup grants the listed runtime permissions
 * and sets the returning-user flag before any launch.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.stubserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The launcher: a returning user with the permissions granted goes on to the main screen the
 * server's configuration chooses (the full one when all_display_switch is on).
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private AppServer server;

    @Before
    public void start() throws Exception {
        // A fresh server for each test, so a switch set in one test does not carry into the next.
        server = new AppServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        // A returning user: the first start's privacy prompt is behind them.
        PreferenceUtils.putBoolean("isNotFirstStart", true);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void theFullConfigurationOpensTheMainScreenAfterTheStartAdvert() {
        server.shell.setSwitch("all_display_switch", "1");
        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void otherwiseTheSimpleMainScreenOpens() {
        server.shell.setSwitch("all_display_switch", "0");
        assertEquals(MjbMainActivity.class.getName(), launch());
    }

    private static String launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent the package manager gives for the app's launch entry, so the screen sees the
        // same action and category as a launch from the home screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
        Intent next = null;
        // Up to 400 rounds, each moving the main looper's clock on by 50 ms and sleeping 20 ms of
        // real time for background replies; 400 times 50 ms allows 20 s of screen time before
        // giving up.
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(loading).getNextStartedActivity();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Fails with a plain message rather than a NullPointerException on the next line when no
        // screen was started.
        assertTrue("no screen opened", next != null);
        return next.getComponent().getClassName();
    }
}
