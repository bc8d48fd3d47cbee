/*
 * Tests UserInfoActivity and the edit pages it starts in UpdateUserInfoActivity, against a local
 * AppServer whose account is signed in before each test. openEdit taps a profile row, follows the
 * started intent to the edit screen and drains the looper so its page is shown. Edits are checked
 * in the server's stored account through account(), and the profile is refreshed by calling
 * onResume. Avatar choice goes through two dialogs, and the nickname rules are checked on the
 * screen without any request.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport.layout;
import static com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's profile (UserInfoActivity) and its edits on UpdateUserInfoActivity: nickname, sex and
 * password, and the choice of a default avatar, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // The shared test account, with this phone number, signed in before each test.
        server = UserAccountTestSupport.startSignedIn("13800000001");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    private UserInfoActivity openUserInfo() {
        return Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)).setup().get();
    }

    /** Follows the row's click to the edit screen it starts, with its page shown. */
    private UpdateUserInfoActivity openEdit(UserInfoActivity info, View row) {
        // Each profile row starts the edit screen for its own field.
        row.performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(UpdateUserInfoActivity.class.getName(), edit.getComponent().getClassName());
        UpdateUserInfoActivity screen = Robolectric.buildActivity(UpdateUserInfoActivity.class, edit).setup().get();
        // Drains the looper so the edit page is shown before its views are used.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private JsonObject account() {
        // Reads the account record the server stores, so each edit is checked where it was saved.
        return server.userAccount.user(UserAccountTestSupport.USERNAME);
    }

    @Test
    public void theNicknameAndSexAreChangedFromTheProfile() {
        UserInfoActivity info = openUserInfo();
        // A new account's nickname is its user name.
        assertEquals(UserAccountTestSupport.USERNAME, info.updateNicknameItem.getValue().toString());

        UpdateUserInfoActivity nickname = openEdit(info, info.updateNicknameItem);
        ((EditText) nickname.findViewById(R.id.id_et_fragment_updateNickname_inputNickname)).setText("风之子");
        // The action bar's right title saves the edit.
        nickname.getBamenActionBar().getRightTitle().performClick();
        waitFor(nickname::isFinishing);
        assertEquals("风之子", account().get("nickname").getAsString());
        // onResume is called directly so the profile shows the saved value.
        info.onResume();
        assertEquals("风之子", info.updateNicknameItem.getValue().toString());

        UpdateUserInfoActivity sex = openEdit(info, info.updateSexItem);
        sex.findViewById(R.id.id_rb_fragment_updateSex_female).performClick();
        sex.getBamenActionBar().getRightTitle().performClick();
        waitFor(sex::isFinishing);
        // The server stores female as 0.
        assertEquals(0, account().get("sex").getAsInt());

        info.onResume();
        assertEquals(info.getString(R.string.female), info.updateSexItem.getValue().toString());
    }

    @Test
    public void thePasswordIsChangedWithTheOldOneAndAWrongOldOneIsRefused() {
        UserInfoActivity info = openUserInfo();
        UpdateUserInfoActivity screen = openEdit(info, info.relativeChangePassword);
        EditText old = screen.findViewById(R.id.id_et_fragment_updatePassword_inputOldPassword);
        EditText fresh = screen.findViewById(R.id.id_et_updatePassword_inputNewPassword);

        old.setText("notmine1");
        fresh.setText("better99");
        screen.findViewById(R.id.id_btn_updatePassword_confirm).performClick();
        // A wrong old password is refused by the server, and the screen stays open.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // The new password field still holds its earlier text; only the old one is corrected.
        old.setText(UserAccountTestSupport.PASSWORD);
        screen.findViewById(R.id.id_btn_updatePassword_confirm).performClick();
        waitFor(screen::isFinishing);
        assertEquals("better99", account().get("password").getAsString());
        // The signed-in user kept by UserManager gets the new password too.
        assertEquals("better99", UserManager.getUser().password);
    }

    @Test
    public void aDefaultAvatarIsChosenFromTheServersList() {
        // Two default avatars are offered, so the grid is expected to hold two.
        server.userAccount.addDefaultAvatar("http://127.0.0.1:18080/avatars/1.png");
        server.userAccount.addDefaultAvatar("http://127.0.0.1:18080/avatars/2.png");
        UserInfoActivity info = openUserInfo();

        // Tapping the avatar area opens a dialog of choices; the default option opens a second
        // dialog.
        info.userInfoContainer.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.select_default_dialog).performClick();
        // The new dialog is found once the latest dialog differs from the choice dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != choice);
        Dialog heads = ShadowDialog.getLatestDialog();
        RecyclerView grid = heads.findViewById(R.id.id_rv_dialog_headIconSelector_headIconContainer);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // The second cell picks the second avatar address.
        layout(grid).getChildAt(1).performClick();

        waitFor(() -> "http://127.0.0.1:18080/avatars/2.png".equals(UserManager.getUser().avatar));
        assertEquals("http://127.0.0.1:18080/avatars/2.png", account().get("avatar").getAsString());
        // The selector dialog closes after the choice is saved.
        assertFalse(heads.isShowing());
    }

    @Test
    public void aNicknameWithAnEmojiOrAnAmpersandIsNotSentAndSpacesAreDropped() {
        UserInfoActivity info = openUserInfo();
        UpdateUserInfoActivity screen = openEdit(info, info.updateNicknameItem);
        EditText input = screen.findViewById(R.id.id_et_fragment_updateNickname_inputNickname);

        // The screen refuses this character as an emoji with a toast, checked without waiting.
        input.setText("abc\u2600");
        screen.getBamenActionBar().getRightTitle().performClick();
        assertEquals(screen.getString(R.string.not_support_emoji), ShadowToast.getTextOfLatestToast());
        input.setText("a&b");
        screen.getBamenActionBar().getRightTitle().performClick();
        assertEquals("昵称暂不支持&符号，请重新输入~", ShadowToast.getTextOfLatestToast());
        // Neither refused nickname reached the server.
        assertEquals(UserAccountTestSupport.USERNAME, account().get("nickname").getAsString());

        input.setText("new name");
        // Spaces are dropped while typing, before anything is saved.
        assertEquals("newname", input.getText().toString());
    }
}
