package com.torvenix.pellanix.mvp.ui.activity.user;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellanix.basecommonlib.utils.UserManager;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Shared steps of the wallet tests: signing in locally, laying out a list, waiting. */
final class WalletTestSupport {

    private WalletTestSupport() {
    }

    static void signIn(long userId, String token) {
        UserManager.getInstance().userId = userId;
        UserManager.getInstance().token = token;
        UserManager.getInstance().isLogin = true;
    }

    static void signOut() {
        UserManager.getInstance().userId = -1;
        UserManager.getInstance().token = null;
        UserManager.getInstance().isLogin = false;
    }

    static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
