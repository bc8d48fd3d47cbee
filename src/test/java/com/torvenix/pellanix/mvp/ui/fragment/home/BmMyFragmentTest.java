/*
 * Runs the "my" tab fragment against a local AppServer stub that holds users, wallet holdings,
 * menu entries, red points and unread counts. open hosts a new fragment in a new activity and
 * stores that activity's controller in the static tabController, so a test can pause and resume
 * the tab's host. The tests read the fragment's own fields, such as menuAdapter, nickName and the
 * icons, and follow each tap through the host's next started activity. await keeps running the
 * main looper until a condition holds or about ten seconds pass, and each test ends by signing out
 * before the server stops.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.mine.MyMenuSection;
import com.torvenix.pellanix.mvp.ui.activity.messageCenter.MessageCenterActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.LoginActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.CouponPackageActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.SettingActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UpdateUserInfoActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;
import com.torvenix.pellanix.mvp.ui.activity.user.UserInfoActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.VipCenterActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The "my" tab: the signed-in user's header with balances and unread count, and its entries to the user screens. */
@RunWith(RobolectricTestRunner.class)
public class BmMyFragmentTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void theHeaderShowsTheBalancesAndOpensTheUserScreens() {
        long me = UserAccountTestSupport.signIn(server, "myuser01");
        // The balance 12345 is shown as "123.45", two decimal places; the card count 5 below is 3
        // + 2 of these holdings.
        server.userWallet.setHoldings(me, 12345, 3, 2, 1, 50);
        // The last argument, "bill", is the key a red point names, as the red-point test uses it.
        server.userWallet.addMenuEntry("更多服务", "我的账单", "/app/MyBillActivity", "bill");
        BmMyFragment my = open();
        // The server's menu replaces the built-in one: its section header, then its entry.
        await(() -> my.menuAdapter.getData().size() == 2);
        assertEquals("更多服务", ((MyMenuSection) my.menuAdapter.getData().get(0)).header);
        assertEquals("我的账单", ((MyMenuSection) my.menuAdapter.getData().get(1)).t.getName());
        await(() -> "123.45".contentEquals(my.bmCurrency.getText()));
        // Vouchers and rebate cards are counted together.
        assertEquals("5", my.cardBalance.getText().toString());
        assertEquals("myuser01", my.nickName.getText().toString());

        // Each assertOpens taps a view and takes the next started activity off the queue, so every
        // check sees only its own tap.
        assertOpens(my, my.settingIcon, SettingActivity.class);
        assertOpens(my, my.cardContainer, CouponPackageActivity.class);
        assertOpens(my, my.vipCenter, VipCenterActivity.class);
        assertOpens(my, my.messageIcon, MessageCenterActivity.class);
    }

    @Test
    public void signedOutTheHeadLeadsToSignInAndTheSignInBringsTheUnreadCount() {
        // The user exists on the server but is not signed in when the tab opens.
        long me = server.userAccount.addUser("myuser02", "secret02", null);
        server.userWallet.setUnread(me, 120);
        BmMyFragment my = open();
        assertEquals("", my.nickName.getText().toString());
        // Signed out, the tab shows no nickname and hides the unread count.
        assertEquals(View.INVISIBLE, my.messageCount.getVisibility());
        my.headIcon.performClick();
        Intent signIn = Shadows.shadowOf(my.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());

        // The sign-in screen is built from the intent the head tap started and fills in the
        // account created above.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        ((EditText) login.findViewById(R.id.id_et_activity_login_username)).setText("myuser02");
        ((EditText) login.findViewById(R.id.id_et_activity_login_password)).setText("secret02");
        login.findViewById(R.id.id_btn_activity_login_login).performClick();
        await(login::isFinishing);
        // The tab, still alive, picks up the unread count after the sign-in finishes.
        await(() -> my.messageCount.getVisibility() == View.VISIBLE);
        // Over 99 unread messages are shown as "99+".
        assertEquals("99+", my.messageCount.getText().toString());
        assertEquals("myuser02", my.nickName.getText().toString());
        // Signed in, the head opens the profile instead of the sign-in screen.
        assertOpens(my, my.headIcon, UserInfoActivity.class);
    }

    @Test
    public void aMenuEntrysRedPointShowsUntilTheEntryIsTapped() {
        long me = UserAccountTestSupport.signIn(server, "myuser03");
        server.userWallet.addMenuEntry("更多服务", "我的账单", "/app/MyBillActivity", "bill");
        // The red point names the menu entry by its key "bill".
        server.userWallet.addRedPoint(me, "menu", "bill");
        BmMyFragment my = open();
        // The red-point view is the entry row's own child, so the wait needs both the menu rows
        // and that view visible.
        await(() -> my.menuAdapter.getData().size() == 2 && entry(my).findViewById(R.id.iv_managerHasRedPoint).getVisibility() == View.VISIBLE);

        entry(my).performClick();
        // The tab loaded again finds the point cleared on the server.
        BmMyFragment again = open();
        // getRedPoint is static on BmMyFragment, so the check reads the state the newly opened tab
        // fetched.
        await(() -> again.menuAdapter.getData().size() == 2 && !BmMyFragment.getRedPoint().hasRedPoint("bill"));
        assertEquals(View.INVISIBLE, entry(again).findViewById(R.id.iv_managerHasRedPoint).getVisibility());
    }

    @Test
    public void aNicknameChangedFromTheHeadShowsWhenTheTabComesBack() {
        UserAccountTestSupport.signIn(server, "myuser04");
        // Signed in at an earlier run of the app: this run holds none of the sign-in's events.
        EventBus.getDefault().removeAllStickyEvents();
        BmMyFragment my = open();
        // The nickname comes from the signed-in account, not from an event.
        assertEquals("myuser04", my.nickName.getText().toString());
        my.headIcon.performClick();
        Intent profile = Shadows.shadowOf(my.getActivity()).getNextStartedActivity();
        // The profile's screens cover the tab, which is paused meanwhile.
        tabController.pause();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        // Tapping the nickname row starts the edit screen, built next from the intent the profile
        // started.
        info.findViewById(R.id.id_uit_activity_userInfo_updateNickname).performClick();
        UpdateUserInfoActivity edit = Robolectric.buildActivity(UpdateUserInfoActivity.class,
                Shadows.shadowOf(info).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) edit.findViewById(R.id.id_et_fragment_updateNickname_inputNickname)).setText("风之子");
        // The action bar's right title submits the new nickname.
        edit.getBamenActionBar().getRightTitle().performClick();
        await(edit::isFinishing);

        tabController.resume();
        // No wait follows the resume, so the tab must show the new nickname as it resumes.
        assertEquals("风之子", my.nickName.getText().toString());
    }

    /** The menu's entry, below the tab's header and the section's header. */
    private static View entry(BmMyFragment my) {
        // A 5000 px tall layout gives the entry row a view holder; position header count + 1 skips
        // the section header.
        my.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        my.recyclerView.layout(0, 0, 1080, 5000);
        return my.recyclerView.findViewHolderForAdapterPosition(my.menuAdapter.getHeaderLayoutCount() + 1).itemView;
    }

    private static void assertOpens(BmMyFragment my, View entry, Class<?> screen) {
        entry.performClick();
        assertEquals(screen.getName(), Shadows.shadowOf(my.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The activity holding the tab last opened. */
    private static ActivityController<FragmentActivity> tabController;

    private static BmMyFragment open() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // Recorded before setup so the controller refers to the activity holding the newest tab.
        tabController = controller;
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity host = controller.setup().get();
        BmMyFragment my = BmMyFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        return my;
    }

    /**
     * Up to 500 polls 20 ms apart, about ten seconds; an interruption is rethrown unchecked.
     */
    private static void await(BooleanSupplier condition) {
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
}
