/*
 * Tests RegisterByUserNameActivity as reached from LoginActivity's register link, against a local
 * AppServer: a name refused by the screen's rule, a registered name, one-key registration and the
 * protocol page. Each test starts signed out with a fresh sign-in screen, so one-key registration
 * can be seen signing in and closing both screens. Teardown clears EventBus sticky events and the
 * sign-in state so nothing carries over.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static com.torvenix.pellanix.mvp.ui.activity.user.WalletTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.download.DialogBottomView;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.dialog.OnekeyRegisterDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Registration by user name, reached from the sign-in screen: a refused name, a registered one, one-key registration. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByUserNameActivityTest {

    private AppServer server;
    /**
     * Kept so openRegister can follow its register link and the one-key test can check that it
     * closes.
     */
    private LoginActivity login;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        // The sign-in screen opens with no account signed in.
        UserAccountTestSupport.signOut();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        // The sign-in and registration events are sticky; later tests must not see them.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        UserAccountTestSupport.signOut();
        server.stop();
    }

    private RegisterByUserNameActivity openRegister() {
        // The register link starts the registration screen, which is opened from that same intent.
        login.findViewById(R.id.id_tv_activity_login_register).performClick();
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterByUserNameActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterByUserNameActivity.class, next).setup().get();
    }

    @Test
    public void aBadNameIsRefusedAndAGoodOneRegistered() {
        RegisterByUserNameActivity register = openRegister();
        register.inputUsernameEt.setText("ab");
        register.inputPasswordEt.setText("secret01");
        register.findViewById(R.id.id_btn_activity_registerByUsername_nextStep).performClick();
        // The name rule is checked on the screen at once, with no wait, and nothing is sent.
        assertEquals(View.VISIBLE, register.showUsernameErrTv.getVisibility());
        assertEquals(register.getString(R.string.username_rule), register.showUsernameErrTv.getText().toString());
        // The server has no account named "ab".
        assertNull(server.userAccount.user("ab"));

        // Drains work left from the refused attempt before the second one.
        ShadowLooper.idleMainLooper();
        register.inputUsernameEt.setText("newbie01");
        register.findViewById(R.id.id_btn_activity_registerByUsername_nextStep).performClick();
        // Registration succeeds once a CommonDialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        // The account is stored on the server with the password typed.
        assertEquals("secret01", server.userAccount.user("newbie01").get("password").getAsString());

        // "Next time": no phone binding now, the screen closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.bcl_dialog_left).performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void oneKeyRegistrationShowsTheAccountAndSignsItIn() {
        RegisterByUserNameActivity register = openRegister();
        // The screen's one-key register button opens OnekeyRegisterDialog.
        register.register.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OnekeyRegisterDialog);
        Dialog shown = ShadowDialog.getLatestDialog();
        ((DialogBottomView) shown.findViewById(R.id.id_dbv_dialog_onekeyRegister_bottomView)).getRightBtn().performClick();

        // The right button of the dialog's bottom view registers the account and signs it in.
        waitFor(() -> UserManager.getInstance().isLogin);
        String username = UserManager.getInstance().username;
        // The password filled into the screen matches the one the server stored for the generated
        // account.
        assertEquals(server.userAccount.user(username).get("password").getAsString(), register.inputPasswordEt.getText().toString());
        waitFor(register::isFinishing);
        // Both the registration screen and the sign-in screen close.
        assertTrue(login.isFinishing());
    }

    @Test
    public void theProtocolLinkOpensTheBundledProtocol() {
        RegisterByUserNameActivity register = openRegister();
        // Drains startup work before the link is tapped.
        ShadowLooper.idleMainLooper();
        register.findViewById(R.id.id_tv_activity_registerByUsername_protocols).performClick();
        Intent next = Shadows.shadowOf(register).getNextStartedActivity();
        ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, next).setup().get();

        assertEquals(page.getString(R.string.protocols), page.actionBar.getMiddleTitle().getText().toString());
        // The protocol page's container holds the WebView as its first child.
        android.webkit.WebView web = (android.webkit.WebView) ((android.widget.FrameLayout) page.protocolContainerWv).getChildAt(0);
        // The protocol loads from the app's bundled assets, not from the server.
        assertEquals("file:///android_asset/protocol.html", Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
