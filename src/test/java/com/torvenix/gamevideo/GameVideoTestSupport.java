package com.torvenix.gamevideo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Waiting for the presenters' requests, and opening the screens the app starts. */
final class GameVideoTestSupport {

    private GameVideoTestSupport() {
    }

    /**
     * Starts a server replacement, waiting while another test run on this machine holds its port.
     */
    static com.pellanix.stubserver.AppServer startServer(java.util.function.Consumer<com.pellanix.stubserver.AppServer> data)
            throws Exception {
        for (int attempt = 0; ; attempt++) {
            com.pellanix.stubserver.AppServer server = new com.pellanix.stubserver.AppServer();
            data.accept(server);
            try {
                server.start();
                return server;
            } catch (java.net.BindException busy) {
                if (attempt == 600) {
                    throw busy;
                }
                Thread.sleep(200);
            }
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Lays out a list so its rows exist, then gives the row at the position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
