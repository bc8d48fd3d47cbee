package com.torvenix.pellanix.mvp.ui.activity.user;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.stubserver.AppServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The server replacement with one account, signed in as the sign-in screens leave it. */
final class UserAccountTestSupport {

    static final String USERNAME = "player01";
    static final String PASSWORD = "secret01";

    private UserAccountTestSupport() {
    }

    /** Starts the server with the account (phone may be empty) and signs it in. */
    static AppServer startSignedIn(String phone) throws Exception {
        AppServer server = new AppServer();
        server.start();
        String token = server.userAccount.addUser(USERNAME, PASSWORD, phone);
        AppConstants.token = token;
        UserManager.setToken(token);
        UserManager.setLogin(true);
        UserManager.setUsername(USERNAME);
        UserManager.setPassword(PASSWORD);
        UserManager.setNickname(USERNAME);
        UserManager.setPhone(phone);
        UserManager.setSex("-1");
        UserManager.setAvatar(null);
        UserManager.setAuthStatus(0);
        UserManager.setRealNameAuthentication(0);
        UserManager.setUsernameStatus(1);
        return server;
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <V extends View> V layout(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }
}
