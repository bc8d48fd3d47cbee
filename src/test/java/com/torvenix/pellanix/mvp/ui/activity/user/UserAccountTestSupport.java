package com.torvenix.pellanix.mvp.ui.activity.user;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The server replacement with an account, signed in on the app's sign-in screen. */
public final class UserAccountTestSupport {

    static final String USERNAME = "player01";
    public static final String PASSWORD = "secret01";

    private UserAccountTestSupport() {
    }

    /** Starts the server with the account (phone may be empty) and signs it in. */
    static AppServer startSignedIn(String phone) throws Exception {
        AppServer server = new AppServer();
        server.start();
        server.userAccount.addUser(USERNAME, PASSWORD, phone);
        signIn(USERNAME, PASSWORD);
        return server;
    }

    /** A new account of this name on the server, signed in; returns its user id. */
    public static long signIn(AppServer server, String username) {
        long userId = server.userAccount.addUser(username, PASSWORD, null);
        signIn(username, PASSWORD);
        return userId;
    }

    /** Types the account and password on the sign-in screen, taps sign-in and waits for the screen to close. */
    public static void signIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.id_et_activity_login_username)).setText(account);
        ((EditText) login.findViewById(R.id.id_et_activity_login_password)).setText(password);
        login.findViewById(R.id.id_btn_activity_login_login).performClick();
        waitFor(login::isFinishing);
    }

    /** Signs out as the profile screen does, and forgets the sign-in's events and real-name state for the next test. */
    public static void signOut() {
        UserManager.setLogin(false);
        UserManager.setToken(null);
        UserManager.setUserId(-1);
        AppConstants.token = null;
        UserManager.setAuthStatus(0);
        UserManager.setRealNameStatus(0);
        EventBus.getDefault().removeAllStickyEvents();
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
