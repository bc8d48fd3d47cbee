package com.torvenix.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellanix.stubserver.AppServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Starting the server replacement and waiting for the presenters' requests. */
final class FindTestSupport {

    private FindTestSupport() {
    }

    static AppServer startServer() throws Exception {
        AppServer server = new AppServer();
        server.start();
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 120 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lays out a list so its rows exist, then gives the row at the position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
