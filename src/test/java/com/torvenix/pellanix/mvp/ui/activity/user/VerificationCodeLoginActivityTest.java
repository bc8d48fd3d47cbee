/*
 * Robolectric tests of sign-in by phone code, run against a local stub server that is started
 * before each test and stopped after it. Setup signs out, opens the sign-in screen, clicks its
 * code-login link, checks which screen the resulting intent targets, and builds the code screen
 * from that same intent, so each test starts where a user would. sendCode requests a code and
 * returns the one the server recorded. Each test then types that code or a different one and
 * presses sign-in. Teardown clears sticky EventBus events and signs out, so no sign-in state leaks
 * into the next test.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static com.torvenix.pellanix.mvp.ui.activity.user.WalletTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in by a code sent to the phone, reached from the sign-in screen: a wrong code, a new phone's account. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeLoginActivityTest {

    /**
     * The number typed into the phone field; the server's record of sent codes is looked up by it,
     * and the new account's tel must equal it.
     */
    private static final String PHONE = "13800000001";
    private AppServer server;
    private VerificationCodeLoginActivity codeLogin;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        UserAccountTestSupport.signOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.id_tv_activity_login_codeLogin).performClick();
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(VerificationCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        // Building from the started intent keeps whatever extras the sign-in screen put in it.
        codeLogin = Robolectric.buildActivity(VerificationCodeLoginActivity.class, next).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        // The sign-in and registration events are sticky; later tests must not see them.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        UserAccountTestSupport.signOut();
        server.stop();
    }

    private String sendCode() {
        codeLogin.mEtPhone.setText(PHONE);
        codeLogin.mGetVerificationCode.performClick();
        // Both waits are needed: the server's record supplies the code, and the disabled button
        // shows the screen has reacted to the request before the test types anything.
        waitFor(() -> server.userAccount.codeSentTo(PHONE) != null);
        waitFor(() -> !codeLogin.mGetVerificationCode.isEnabled());
        return server.userAccount.codeSentTo(PHONE);
    }

    @Test
    public void aWrongCodeIsRefused() {
        String code = sendCode();
        // Picks a code that always differs from the sent one: a sent "000000" is answered with
        // "111111", any other code with "000000".
        codeLogin.mEtVerificationCode.setText(code.equals("000000") ? "111111" : "000000");
        codeLogin.mBtnLogin.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLogin);
        // A refused code leaves the screen open, so the user can try again.
        assertFalse(codeLogin.isFinishing());
    }

    @Test
    public void aNewPhoneGetsAnAccountWithAGeneratedPassword() {
        codeLogin.mEtVerificationCode.setText(sendCode());
        codeLogin.mBtnLogin.performClick();

        waitFor(() -> UserManager.getInstance().isLogin);
        assertEquals(PHONE, UserManager.getInstance().tel);
        String username = UserManager.getInstance().username;
        // No password yet: one is made up and set on the server, then shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        // The generated password is checked on the server's copy of the user, not in the app.
        assertFalse(server.userAccount.user(username).get("password").getAsString().isEmpty());

        // The dialog's right button leads on to SetAccountPwActivity with the old account name as
        // an extra, and the code screen closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.bcl_dialog_right).performClick();
        Intent modify = Shadows.shadowOf(codeLogin).getNextStartedActivity();
        assertEquals(SetAccountPwActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(username, modify.getStringExtra(SetAccountPwActivity.KEY_OLD_ACCOUNT));
        assertTrue(codeLogin.isFinishing());
    }
}
