/*
 * Tests password recovery by email: FindPasswordByEmailActivity checks a mailed code and hands the
 * address and code to ResetPasswordActivity, which sends the new password. Each test starts a
 * local AppServer with a signed-in account whose mailbox is set, and reads codes, toasts and the
 * stored password back from that server. Screens are opened from intents, and the tests wait on
 * finishing or toast text because the server replies arrive asynchronously.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Finding a password by a code mailed to the account's mailbox (FindPasswordByEmailActivity), then
 * resetting it (ResetPasswordActivity), against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {
    /**
     * The mailbox set on the test account and handed to the screen as an intent extra.
     */
    private static final String EMAIL = "player01@mail.test";
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // Starts the server with the shared test account, given this phone number, already signed
        // in.
        server = UserAccountTestSupport.startSignedIn("13800000001");
        // The recovery screens work by address, so the account needs this mailbox on the server.
        server.userAccount.setEmail(UserAccountTestSupport.USERNAME, EMAIL);
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    private FindPasswordByEmailActivity openFindByEmail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPasswordByEmailActivity.class)
                .putExtra("key_email", EMAIL);
        return Robolectric.buildActivity(FindPasswordByEmailActivity.class, intent).setup().get();
    }

    @Test
    public void theMailedCodeLeadsToTheResetScreenWhichSetsTheNewPassword() {
        FindPasswordByEmailActivity find = openFindByEmail();
        assertEquals(EMAIL, find.inputEmailEt.getText().toString());
        // Mailed twice: the latest code counts, six digits like every one.
        server.userAccount.mailCode(EMAIL);
        String code = server.userAccount.mailCode(EMAIL);
        assertTrue(code.matches("[0-9]{6}"));
        find.inputIdentifyingCodeEt.setText(code);
        find.confirmBtn.performClick();
        // The screen finishes once the server accepts the code, after it has started the reset
        // screen.
        waitFor(find::isFinishing);

        Intent reset = shadowOf(find).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        // The reset screen receives the mailbox under the key named for a phone number.
        assertEquals(EMAIL, reset.getStringExtra(ResetPasswordActivity.KEY_IDENTIFYING_TEL));
        assertEquals(code, reset.getStringExtra(ResetPasswordActivity.KEY_IDENTIFYING_CODE));

        // The reset screen is opened from the very intent the find screen started.
        ResetPasswordActivity resetScreen = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        resetScreen.inputPasswordEt.setText("newpass88");
        resetScreen.confirmBtn.performClick();
        waitFor(resetScreen::isFinishing);
        // The new password is checked in the server's stored account record.
        assertEquals("newpass88", server.userAccount.user(UserAccountTestSupport.USERNAME).get("password").getAsString());
    }

    @Test
    public void theGetCodeButtonMailsACodeToTheAddress() {
        FindPasswordByEmailActivity find = openFindByEmail();
        find.getIdentifyingCodeBtn.performClick();
        waitFor(() -> find.getString(R.string.send_identifying_code_to_email_success).equals(ShadowToast.getTextOfLatestToast()));
        // The server records the code it mailed to the address; it must be six digits.
        assertTrue(server.userAccount.codeSentTo(EMAIL).matches("[0-9]{6}"));
        // The button stays disabled after a successful send.
        assertFalse(find.getIdentifyingCodeBtn.isEnabled());
    }

    @Test
    public void anEmptyCodeIsCaughtOnTheScreenAndAWrongOneIsRefusedByTheServer() {
        FindPasswordByEmailActivity find = openFindByEmail();
        server.userAccount.mailCode(EMAIL);

        // With the field empty the check is made on the screen, so one looper drain is enough and
        // nothing is sent.
        find.confirmBtn.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, find.showIdentifyingCodeErrTv.getVisibility());
        assertEquals(find.getString(R.string.empty_identifying_code), find.showIdentifyingCodeErrTv.getText().toString());

        find.inputIdentifyingCodeEt.setText("000000");
        // Typing into the field hides the error again.
        assertEquals(View.INVISIBLE, find.showIdentifyingCodeErrTv.getVisibility());
        find.confirmBtn.performClick();
        // A well-formed but wrong code is refused only by the server, reported by toast.
        waitFor(() -> find.getString(R.string.err_identifying_code).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(find.isFinishing());
        // No reset screen was started after the refusal.
        assertNull(shadowOf(find).getNextStartedActivity());
    }

    @Test
    public void aResetPasswordOutsideTheRulesIsNotSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra(ResetPasswordActivity.KEY_IDENTIFYING_TEL, EMAIL)
                .putExtra(ResetPasswordActivity.KEY_IDENTIFYING_CODE, server.userAccount.mailCode(EMAIL));
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        // Three letters do not meet the password rule.
        reset.inputPasswordEt.setText("abc");
        reset.confirmBtn.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(reset.showPasswordErrTv.getVisibility() == View.VISIBLE);
        assertEquals(reset.getString(R.string.password_rule), reset.showPasswordErrTv.getText().toString());
        // The stored password is still the original one, so nothing was sent.
        assertEquals(UserAccountTestSupport.PASSWORD, server.userAccount.user(UserAccountTestSupport.USERNAME).get("password").getAsString());
    }
}
