/*
 * Runs one JUnit test that boots the application and its launcher activity under Robolectric's
 * native graphics mode, with an AppServer running for the whole launch. start owns the server's
 * lifetime and wraps launch in try/finally. launch resolves the launcher activity, marks the user
 * as returning, and steps the main looper until the start screen starts its next activity, which
 * it then builds by hand. It passes the final window's decor view to print, which walks the
 * visible tree depth first, and to picture, which renders it to a PNG file.
 */
package com.torvenix.chongya;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.stubserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as a device would: the server replacement on this
 * machine, the application from the manifest, then the launcher activity, as a returning user who
 * granted its permissions; it follows the start screen to the screen it opens, and prints that
 * screen's texts and a picture of it (target/app-host.png). Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer();
        server.start();
        // The finally block stops the server even when launch throws.
        try {
            launch();
        } finally {
            server.stop();
        }
    }

    private static void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A manifest without a launcher activity ends the run with a message instead of failing
        // the test.
        if (launch == null) {
            System.out.println("no launcher activity in the manifest");
            return;
        }
        // The intent names the activity only as a class name string; asSubclass turns it into a
        // type Robolectric can build and throws ClassCastException if the class is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // A returning user: the first start's privacy prompt and permission requests are behind them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        // Written before the activity is built, so start-up code that reads this preference during
        // creation already sees a returning user.
        PreferenceUtils.putBoolean("isNotFirstStart", true);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        System.out.println("showing " + activity.getClass().getName());
        Intent next = null;
        // Up to 400 rounds, each advancing the looper clock 50 ms and sleeping 20 ms: at most 20 s
        // of simulated time and about 8 s of real time for the start screen to start its next
        // activity.
        for (int i = 0; i < 400 && next == null; i++) {
            // idleFor runs tasks posted with delays up to the new clock time; the real sleep gives
            // background threads time to deliver their results to the looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        if (next != null) {
            Class<? extends Activity> nextType = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Robolectric only records started intents and does not launch them, so the next
            // activity is built from the recorded intent.
            activity = Robolectric.buildActivity(nextType, next).setup().get();
            // 50 rounds give the new screen 2.5 s of looper time and about 1 s of real time to
            // load its content.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            System.out.println("then showing " + activity.getClass().getName());
        }
        // The decor view spans the whole window, so the dump and picture include the views around
        // the content area as well.
        View screen = activity.getWindow().getDecorView();
        print(screen, "");
        picture(screen, new File("target/app-host.png"));
    }

    private static void picture(View screen, File file) throws Exception {
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero, as for a window that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // Views without an id have NO_ID, which is -1; positive ids made at run time have no
            // resource entry, so the lookup throws and the name stays empty.
            id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException generatedId) {
            // an id made at run time has no name
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
