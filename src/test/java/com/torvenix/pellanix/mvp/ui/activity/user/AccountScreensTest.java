/*
 * Tests the account screens against an AppServer that each test starts itself through
 * UserAccountTestSupport.startSignedIn. The tests that expect an unbound phone pass an empty
 * string. Screens are driven through their views and fields. Results are checked both in the
 * server's records (server.userAccount) and in the local UserManager state. Network results arrive
 * asynchronously, so each is awaited with waitFor. stopServer signs out and stops whichever server
 * the test started.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.fragment.home.BmMyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens against the server replacement: account and safety, binding a phone,
 * setting the account name and password, the real-name check opened by its route.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Assigned inside each test, because startSignedIn takes a per-test argument; stopServer
     * relies on it being set.
     */
    private AppServer server;

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void accountAndSafetyShowsTheAccountAndSendsAnUnboundPhoneToBinding() throws Exception {
        server = UserAccountTestSupport.startSignedIn("");
        AccountAndSafeActivity screen = Robolectric.buildActivity(AccountAndSafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountAndSafeActivity.class)).setup().get();

        // The screen shows the signed-in account's name, USERNAME.
        assertEquals(UserAccountTestSupport.USERNAME, screen.tvUserName.getText().toString());
        assertEquals(View.VISIBLE, screen.accountSafePoint.getVisibility());
        // Tapping the phone row starts BindTelActivity.
        screen.relativeUserPhone.performClick();
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindTelActivity.class.getName(), bind.getComponent().getClassName());

        screen.relativeAuthentication.performClick();
        Intent realName = shadowOf(screen).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), realName.getComponent().getClassName());
        // The real-name entry passes moduleCode common_real_name_type with the intent.
        assertEquals("common_real_name_type", realName.getStringExtra("moduleCode"));
    }

    @Test
    public void signingInWithTheAccountAndPasswordAfterAWrongPasswordIsRefused() throws Exception {
        server = UserAccountTestSupport.startSignedIn("13800000001");
        // Clears the local login and token, so LoginActivity opens signed out while the account
        // still exists on the server.
        UserManager.setLogin(false);
        UserManager.setToken(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        EditText username = login.findViewById(R.id.id_et_activity_login_username);
        EditText password = login.findViewById(R.id.id_et_activity_login_password);
        TextView error = login.findViewById(R.id.id_tv_activity_login_error);

        // With both fields empty, the error is set at once without a request, so no wait is
        // needed.
        login.findViewById(R.id.id_btn_activity_login_login).performClick();
        assertEquals(login.getString(R.string.empty_username_or_tel), error.getText().toString());

        username.setText("13800000001");
        password.setText("wrong000");
        login.findViewById(R.id.id_btn_activity_login_login).performClick();
        // A wrong password is refused by the server; the error appears only after the answer, so
        // it is awaited, and the user stays logged out.
        waitFor(() -> login.getString(R.string.login_failed).contentEquals(error.getText()));
        assertFalse(UserManager.getUser().isLogin);

        password.setText(UserAccountTestSupport.PASSWORD);
        login.findViewById(R.id.id_btn_activity_login_login).performClick();
        // A successful login finishes the activity; the name stored locally is USERNAME, although
        // the login used the phone number.
        waitFor(login::isFinishing);
        assertEquals(UserAccountTestSupport.USERNAME, UserManager.getUser().username);
        assertEquals(true, UserManager.getUser().isLogin);
    }

    @Test
    public void bindingAPhoneTakesTheTextedCode() throws Exception {
        server = UserAccountTestSupport.startSignedIn("");
        BindTelActivity bind = Robolectric.buildActivity(BindTelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindTelActivity.class)).setup().get();
        ((EditText) bind.findViewById(R.id.id_et_activity_bindTel_phone)).setText("13900000002");
        bind.findViewById(R.id.id_btn_activity_bindTel_getCode).performClick();
        // The server records each code it texts; codeSentTo returns null until the request
        // arrives.
        waitFor(() -> server.userAccount.codeSentTo("13900000002") != null);

        ((EditText) bind.findViewById(R.id.id_et_activity_bindTel_code)).setText(server.userAccount.codeSentTo("13900000002"));
        bind.findViewById(R.id.id_btn_activity_bindTel_bind).performClick();
        // A successful bind finishes the screen.
        waitFor(bind::isFinishing);

        // The new phone is stored both in the server's record and in the local user.
        assertEquals("13900000002", server.userAccount.user(UserAccountTestSupport.USERNAME).get("phone").getAsString());
        assertEquals("13900000002", UserManager.getUser().phone);
    }

    @Test
    public void settingTheAccountAndPasswordSignsInWithThem() throws Exception {
        server = UserAccountTestSupport.startSignedIn("13800000001");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)).setup().get();
        // The username item starts SetAccountPwActivity; the captured intent is reused to build
        // it, so its extras are the ones UserInfoActivity sent.
        info.updateUsernameItem.performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(SetAccountPwActivity.class.getName(), intent.getComponent().getClassName());
        SetAccountPwActivity set = Robolectric.buildActivity(SetAccountPwActivity.class, intent).setup().get();
        // The name field starts filled with the current account name.
        assertEquals(UserAccountTestSupport.USERNAME, set.mEtUserName.getText().toString());

        set.mEtUserName.setText("gamer2024");
        set.mEtUserPassWord.setText("fresh777");
        set.findViewById(R.id.id_btn_activity_registerByUsername_nextStep).performClick();
        // Submitting finishes the screen once the server has accepted the change.
        waitFor(set::isFinishing);

        // The server now holds the account under the new name with the new password, and the local
        // user has both values.
        assertEquals("fresh777", server.userAccount.user("gamer2024").get("password").getAsString());
        assertEquals("gamer2024", UserManager.getUser().username);
        assertEquals("fresh777", UserManager.getUser().password);
    }

    @Test
    public void theRealNameCheckOpensByItsRouteAndARefusedIdNumberKeepsItOpen() throws Exception {
        server = UserAccountTestSupport.startSignedIn("13800000001");
        // A stored real name is set first, so the check can fill it in when it opens.
        server.userAccount.setRealName(UserAccountTestSupport.USERNAME, "张三");
        ARouter.getInstance().build("/app/RealNameActivity").withString("moduleCode", "common_real_name_type").navigation();
        // ARouter starts the activity from the application context, so the intent is read from the
        // application's shadow rather than from an activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), started.getComponent().getClassName());
        RealNameActivity check = Robolectric.buildActivity(RealNameActivity.class, started).setup().get();

        waitFor(() -> "张三".contentEquals(check.etUserName.getText())); // the stored name is filled in
        check.etUserCardId.setText("110101199003071234");
        check.etUserPhone.setText("13800000001");
        check.tvGetCode.performClick();
        // Waits both for the texted code and for the code button to turn disabled after the
        // request.
        waitFor(() -> server.userAccount.codeSentTo("13800000001") != null && !check.tvGetCode.isEnabled());
        check.etVerificationCode.setText(server.userAccount.codeSentTo("13800000001"));
        check.submit.performClick();
        // The first ID number is refused with a toast, and the check stays open.
        waitFor(() -> "身份证号码有误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());
        pause(2100); // the submit button takes one tap each 2 seconds

        // The second ID number is accepted; the screen finishes and authStatus becomes 1 on the
        // server and locally.
        check.etUserCardId.setText("110101199003071233");
        check.submit.performClick();
        waitFor(check::isFinishing);
        assertEquals(1, server.userAccount.user(UserAccountTestSupport.USERNAME).get("authStatus").getAsInt());
        assertEquals(1, UserManager.getAuthStatus());

        // The "my" tab's label shows the server's real-name state of the account.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup, so it is in place when the host activity is created.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity host = controller.setup().get();
        BmMyFragment my = BmMyFragment.newInstance();
        // commitNow attaches the fragment at once, so getView can be used in the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        waitFor(() -> {
            // The view is laid out on each poll before the label is looked up; the label may be
            // null before the fragment's view is complete.
            TextView label = UserAccountTestSupport.layout(my.getView()).findViewById(R.id.tv_user_real_name);
            return label != null && "已实名".contentEquals(label.getText());
        });
    }

    /**
     * Blocks the test thread without idling the looper, so only time passes.
     */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
