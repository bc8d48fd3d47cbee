/*
 * Opens the full MainActivity and the simple MjbMainActivity against a fresh stub server and
 * checks their tabs, update and exit dialogs, start-up dialogs and red-point badges. settle and
 * waitFor both idle the main looper with short real sleeps between rounds, so results of the
 * server's background replies reach the views. The UserManager counters, the sign-in, sticky
 * EventBus events and the static VipUnreadDialog flag all outlive a screen. Setup and teardown
 * reset them; without that, one test's badges or dialogs could carry into the next.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellanix.basecommonlib.download.DialogBottomView;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.course.RedPointEvent;
import com.torvenix.pellanix.data.model.messageCenter.NoticeEntity;
import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivityTest;
import com.torvenix.pellanix.mvp.ui.activity.messageCenter.MsgDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.LoginActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.RegisterByUserNameActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;
import com.torvenix.pellanix.mvp.ui.dialog.NewUserVoucherDialog;
import com.torvenix.pellanix.mvp.ui.dialog.OnekeyRegisterDialog;
import com.torvenix.pellanix.mvp.ui.dialog.RecurringUserDialog;
import com.torvenix.pellanix.mvp.ui.dialog.VipUnreadDialog;
import com.torvenix.pellanix.mvp.ui.fragment.home.CourseFragment;
import com.torvenix.pellanix.mvp.ui.fragment.home.SpecialFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The two main screens the start screen opens, with their bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        // Shown once a run; each test is another run of the app.
        VipUnreadDialog.hasShown = false;
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        UserManager.getInstance().noticeCount = 0;
        UserManager.getInstance().bbsBmCount = 0;
        UserManager.getInstance().showMessageNum = false;
        // Sticky events would otherwise be handed to the next test's screens as soon as they
        // register.
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    /**
     * Polls up to 250 rounds of idling the main looper plus a 20 ms sleep, about 5 s; on timeout
     * it returns silently, so each caller asserts the outcome itself afterwards.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Builds the activity from a plain intent to its own class, then settles it.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return settle(Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type))).get();
    }

    private static <T extends Activity> ActivityController<T> settle(
            ActivityController<T> controller) {
        // Shown and focused, as on a device (the full screen switches to some tabs only with focus).
        controller.setup().windowFocusChanged(true);
        // A fixed 20 rounds, about 400 ms, whatever the state, so work posted during start-up can
        // run before the test reads the views.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return controller;
    }

    @Test
    public void theFullMainScreenHoldsFiveTabsAndSwitchesToTheOneTapped() {
        MainActivity main = open(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.tab_content);
        // Five pages; the bar's tag ids do not follow page order, as tag_3 leading to page 4 and
        // tag_2 to page 3 show.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The bar's order: home, trading, MOD, community, mine.
        main.findViewById(R.id.tag_3).performClick();
        assertEquals(4, pager.getCurrentItem());
        main.findViewById(R.id.tag_2).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void theSimpleMainScreenOpensOnTheCourseTabWhoseHeadImageLeadsToTheLastTab() {
        MjbMainActivity main = open(MjbMainActivity.class);
        ViewPager pager = main.findViewById(R.id.tab_content);
        // Four pages here, starting on page 0, which holds a CourseFragment.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CourseFragment));

        main.findViewById(R.id.tag_2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SpecialFragment));

        CourseFragment course = (CourseFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CourseFragment).findFirst().get();
        // The course page's head image switches the pager to its last page, index 3.
        course.getView().findViewById(R.id.id_iv_fragment_manager_userCenter).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void aNewerReleaseShowsTheUpdateDialogAndBackAsksBeforeTheExit() {
        // A release with version code 2 and a 1024-byte package on the server makes the screen
        // show the dialog tagged update.
        server.shell.release(RuntimeEnvironment.getApplication().getPackageName(), 2, "2.0.0", false, "", new byte[1024]);
        MainActivity main = open(MainActivity.class);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("update") != null);
        DialogFragment update = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
        assertTrue(update != null && update.getDialog().isShowing());
        update.dismiss();

        main.onBackPressed();
        // DialogFragment.show commits a fragment transaction, so the looper is idled before the
        // exit dialog is looked up by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment exit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("exit");
        assertTrue(exit.getDialog().isShowing());
        assertTrue(!main.isFinishing());
        // Only the confirm tap in the exit dialog makes the screen finish; the back press alone
        // left it running.
        exit.getView().findViewById(R.id.tv_exit_confirm).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aDownloadedUpdateIsHandedToTheInstaller() {
        // A package of 300 times 1024 bytes, 307200 bytes, which the dialog must show as 0.3M.
        server.shell.release(RuntimeEnvironment.getApplication().getPackageName(), 2, "2.0.0", false, "修复问题", new byte[300 * 1024]);
        MainActivity main = open(MainActivity.class);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("update") != null);
        DialogFragment update = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
        assertEquals("更新大小：0.3M", ((TextView) update.getView().findViewById(R.id.tv_app_size)).getText().toString());

        // The download folder is prepared through the download manager test's helper before the
        // update's download starts.
        DownloadManagerActivityTest.downloadFolder();
        update.getView().findViewById(R.id.tv_update_immediately).performClick();
        // The screen finishes after handing the file to the installer, so its finishing ends the
        // wait.
        waitFor(main::isFinishing);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package's Uri must come from the app's FileProvider, whose authority is the package
        // name plus .FileProvider.
        assertEquals(main.getPackageName() + ".FileProvider", install.getData().getAuthority());
    }

    @Test
    public void theUsersRebateShowsAtStartAndItsNoticesLightTheRedPointAndAMessageCountReplacesIt() {
        long me = UserAccountTestSupport.signIn(server, "player31");
        server.shell.setNoticeCount(me, 2);
        // A rebate of 12.5, which the alert must show through the shell_vip_rebate_message format.
        server.shell.addRebate(me, "12.5");
        ActivityController<MainActivity> controller =
                settle(Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        MainActivity main = controller.get();
        // Start-up dialogs follow server replies; the rebate is the AlertDialog waited for here.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog rebate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.shell_vip_rebate_message, "12.5"),
                ((TextView) rebate.findViewById(android.R.id.message)).getText().toString());
        View point = main.findViewById(R.id.id_iv_activity_main_managerHasRedPoint);
        TextView count = main.findViewById(R.id.id_iv_activity_main_managerHasRedMsgNum);
        // The notice count of 2 seeded on the server must reach UserManager before the badges are
        // checked.
        waitFor(() -> UserManager.getInstance().noticeCount == 2);
        assertEquals(2, UserManager.getInstance().noticeCount);
        // A pause and resume runs before the red point is checked, so the screen's resume path has
        // seen the count of 2.
        controller.pause().resume();
        assertEquals(View.VISIBLE, point.getVisibility());

        // A message count of 120 replaces the point with the count view, which caps the number as
        // 99+.
        EventBus.getDefault().post(new RedPointEvent(true, 120));
        assertEquals(View.GONE, point.getVisibility());
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("99+", count.getText().toString());
    }

    @Test
    public void aSignedInUsersForumCountLightsTheSimpleScreensRedPointAndItsMessageCountShows() {
        // Signs in and seeds the red points in one call; 3 is the count that reaches
        // UserManager.bbsBmCount, as the wait below shows.
        server.shell.setRedPoints(UserAccountTestSupport.signIn(server, "player19"), 3, false, true);

        ActivityController<MjbMainActivity> controller =
                settle(Robolectric.buildActivity(MjbMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MjbMainActivity.class)));
        MjbMainActivity main = controller.get();
        View point = main.findViewById(R.id.id_iv_activity_main_managerHasRedPoint);
        TextView count = main.findViewById(R.id.id_iv_activity_main_managerHasRedMsgNum);
        waitFor(() -> UserManager.getInstance().bbsBmCount == 3);
        controller.pause().resume();
        assertEquals(View.VISIBLE, point.getVisibility());

        // Below the cap, the count 5 is shown as it is.
        EventBus.getDefault().post(new RedPointEvent(true, 5));
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("5", count.getText().toString());
    }

    @Test
    public void aReturningUserIsWelcomedBackWithTheRewardsOfferedAtOneStartOnly() {
        long me = UserAccountTestSupport.signIn(server, "player41");
        // Two return rewards, with counts 1 and 100; the second row must join its name with X100
        // and carry the corner marker x100.
        server.shell.addReturnReward(me, "http://127.0.0.1:18080/icon/vip.png", "三天会员", 1);
        server.shell.addReturnReward(me, "http://127.0.0.1:18080/icon/bean.png", "八门豆", 100);
        open(MainActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RecurringUserDialog);
        // The rewards list is the only child of the dialog's custom frame.
        RecyclerView rewards = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        // Measured and laid out by hand at 1080 by 1000 px, so that
        // findViewHolderForAdapterPosition has bound rows to return.
        rewards.measure(0, 0);
        rewards.layout(0, 0, 1080, 1000);
        assertEquals(2, rewards.getAdapter().getItemCount());
        View second = rewards.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("八门豆X100", ((TextView) second.findViewById(R.id.tv_recurring_content)).getText().toString());
        assertEquals("x100", ((TextView) second.findViewById(R.id.tv_corner_marker)).getText().toString());

        // The next start offers them no more.
        ShadowDialog.getLatestDialog().dismiss();
        // The second open stands for the next start; the wait looks for a second welcome that must
        // never appear, so it times out and the count stays at 1.
        open(MainActivity.class);
        waitFor(() -> welcomes() == 2);
        assertEquals(1, welcomes());
    }

    /**
     * Counts every RecurringUserDialog Robolectric has seen shown in this test, across both opens.
     */
    private static long welcomes() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RecurringUserDialog).count();
    }

    @Test
    public void anAccountRegisteredWithOneKeyIsOfferedTheNewUserWelfare() {
        // The main screen is opened first, so it is running while the new account is registered.
        MainActivity main = open(MainActivity.class);
        // As from the "my" tab: the sign-in screen's registration page, then its one-key registration.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        login.findViewById(R.id.id_tv_activity_login_register).performClick();
        Activity register = Robolectric.buildActivity(RegisterByUserNameActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        register.findViewById(R.id.id_tv_activity_oneKeyRegister_register).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OnekeyRegisterDialog);
        Dialog account = ShadowDialog.getLatestDialog();
        // Formatting register_success_username with an empty name gives its fixed text, and
        // removing that from the dialog's text leaves only the new username.
        String username = ((TextView) account.findViewById(R.id.id_tv_dialog_onekeyRegister_showUsername)).getText().toString()
                .replace(main.getString(R.string.register_success_username, ""), "");
        // The new account's id is looked up on the stub server and marked new before the dialog's
        // right button is tapped.
        server.shell.setNewUser(server.userAccount.user(username).get("userId").getAsLong());

        ((DialogBottomView) account.findViewById(R.id.id_dbv_dialog_onekeyRegister_bottomView)).getRightBtn().performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewUserVoucherDialog);
        assertEquals(main.getString(R.string.shell_new_user_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aPushedNoticeHandedOnByTheStartScreenOpensItsDetail() {
        // An empty NoticeEntity is enough, since only its type is checked on the detail intent.
        NoticeEntity notice = new NoticeEntity();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("messageInfo", notice);
        MainActivity main = settle(Robolectric.buildActivity(MainActivity.class, intent)).get();
        // Opened with a messageInfo extra, the screen starts MsgDetailActivity during setup and
        // passes a NoticeEntity on under the same key.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getSerializableExtra("messageInfo") instanceof NoticeEntity);
    }

    @Test
    public void signingOutHidesTheMessageCountOfTheFullMainScreen() {
        UserAccountTestSupport.signIn(server, "player33");
        ActivityController<MainActivity> controller =
                settle(Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
        TextView count = controller.get().findViewById(R.id.id_iv_activity_main_managerHasRedMsgNum);
        // A count of 5 makes the count view visible before the sign-out.
        EventBus.getDefault().post(new RedPointEvent(true, 5));
        assertEquals(View.VISIBLE, count.getVisibility());

        UserAccountTestSupport.signOut();
        // After the sign-out, the count must be hidden once the screen has gone through a pause
        // and resume.
        controller.pause().resume();
        assertEquals(View.GONE, count.getVisibility());
    }
}
