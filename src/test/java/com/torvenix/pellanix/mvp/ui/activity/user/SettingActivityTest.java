/*
 * Tests SettingActivity against a local AppServer with a freshly signed-in account: the shown
 * names, clearing the cache, signing out to the sign-in screen, and the update check, which only
 * offers a release newer than the installed one. Each test opens the screen from an intent and
 * reads toasts, dialogs and started intents through Robolectric shadows.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static com.torvenix.pellanix.mvp.ui.activity.user.WalletTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Settings (the "my" tab's gear): the signed-in user, clearing the cache, checking for an update, switching account. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        // The account name is used for both assertions on the names shown.
        UserAccountTestSupport.signIn(server, "setting01");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    @Test
    public void showsTheUserClearsTheCacheAndSwitchesAccount() {
        SettingActivity setting = open();
        // A new account's nickname is its account name.
        assertEquals("setting01", setting.nickNameTv.getText().toString());
        assertEquals("setting01", setting.usernameTv.getText().toString());

        setting.findViewById(R.id.linear_clear_cache).performClick();
        // The confirm button of the clear-cache dialog clears the cache at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.bcl_dialog_right).performClick();
        // Right after clearing, the size reads as zero.
        assertEquals("0KB", setting.tvCacheSize.getText().toString());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        ShadowLooper.idleMainLooper();
        // Signing out opens the sign-in screen.
        setting.findViewById(R.id.id_tv_activity_setting_logout).performClick();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkingForAnUpdateOffersANewerReleaseOnly() {
        SettingActivity setting = open();
        setting.findViewById(R.id.linear_version_update).performClick();
        // Before any release is published, the check reports no update.
        waitFor(() -> setting.getString(R.string.no_update).equals(ShadowToast.getTextOfLatestToast()));

        // Publishes a release with version code 99999 for this package, higher than the installed
        // one.
        server.shell.release(setting.getPackageName(), 99999, "99.0", false, "", new byte[1024]);
        setting.findViewById(R.id.linear_version_update).performClick();
        // A newer release shows the update dialog fragment tagged "update".
        waitFor(() -> setting.getSupportFragmentManager().findFragmentByTag("update") != null);
    }
}
