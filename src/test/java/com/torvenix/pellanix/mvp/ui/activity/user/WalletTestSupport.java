/*
 * Helpers for the user-screen tests. layout gives a RecyclerView a full-screen size so that it
 * creates its rows. waitFor polls a condition while running the main looper, so tasks posted after
 * server answers get delivered, and fails with the latest toast text if the condition never holds.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Shared steps of the wallet tests: laying out a list, waiting. */
final class WalletTestSupport {

    private WalletTestSupport() {
    }

    static RecyclerView layout(RecyclerView list) {
        // Exact 1080×1920 specs force the list to measure itself at full screen whatever its
        // layout parameters say.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Tries at most 750 times at 20 ms each, about 15 seconds, checking before each pass and once
     * more in the final assertion.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }
}
