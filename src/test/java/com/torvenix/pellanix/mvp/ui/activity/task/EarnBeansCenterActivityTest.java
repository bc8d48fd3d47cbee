/*
 * Tests the task centre against an AppServer started per test. The test object registers itself on
 * the default EventBus before each test and collects every SignSuccessEvent in signed, so the
 * list's size counts sign-ins. After each test it unregisters, then signs out and stops the
 * server. open() starts the activity with the autoCheckIn extra, which signs in on opening.
 * Without that extra nothing is signed until the button is pressed. The last test signs out first
 * and expects the server's refusal as a toast.
 */
package com.torvenix.pellanix.mvp.ui.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.stubserver.AppServer;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.eventbus.SignSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The task centre opened from the home page's sign-in entry or a web page: the user's tasks, and signing in once a day. */
@RunWith(RobolectricTestRunner.class)
public class EarnBeansCenterActivityTest {

    private AppServer server;
    private long me;
    /**
     * Filled by onSigned while this object is registered; a new list per test instance, so counts
     * start at 0.
     */
    private final List<SignSuccessEvent> signed = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        me = UserAccountTestSupport.signIn(server, "earner");
        // Registers before any activity opens, so an event posted during the activity's setup is
        // not missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() throws Exception {
        // Unregisters before the server stops, so no later event reaches a finished test.
        EventBus.getDefault().unregister(this);
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Subscribe
    public void onSigned(SignSuccessEvent event) {
        signed.add(event);
    }

    @Test
    public void signsInOnOpeningAndIsRefusedASecondTimeTheSameDayEvenAfterSigningInAgain() throws Exception {
        // The state text starts empty and is filled once the sign-in answer arrives, hence the
        // wait on its length.
        TextView state = open().findViewById(R.id.tv_earn_beans_state);
        await(() -> state.getText().length() > 0);
        // store_home_sign_days formatted with 1, the first signed day.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.store_home_sign_days, 1), state.getText().toString());
        assertEquals(1, signed.size());
        // The activity also sets the shared UserManager's signed flag.
        assertTrue(UserManager.getInstance().signed);

        // A new session of the same user, through the app's sign-in.
        UserAccountTestSupport.signOut();
        // Same account and PASSWORD, so the second opening is by the same user on the same day.
        UserAccountTestSupport.signIn("earner", UserAccountTestSupport.PASSWORD);
        TextView again = open().findViewById(R.id.tv_earn_beans_state);
        await(() -> again.getText().length() > 0);
        // The second autoCheckIn is refused and the server's text is shown; no new event is
        // posted, so the count stays 1.
        assertEquals("今天已签到", again.getText().toString());
        assertEquals(1, signed.size());
    }

    @Test
    public void listsTheUsersTasksAndSignsInByItsButton() throws Exception {
        // Two tasks with rewards 5 and 10; rows appear in the order added, each formatted by
        // earn_beans_task from its code and reward.
        server.userWallet.addTask(me, 7, "task_user_setting_nickname", 5);
        server.userWallet.addTask(me, 8, "task_user_perfecting_personal", 10);
        // As a web page's 赚豆 button opens it: without autoCheckIn, so nothing is signed yet.
        EarnBeansCenterActivity centre = Robolectric.buildActivity(EarnBeansCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EarnBeansCenterActivity.class)).setup().get();
        LinearLayout tasks = centre.findViewById(R.id.ll_earn_beans_tasks);
        await(() -> tasks.getChildCount() == 2);
        assertEquals(centre.getString(R.string.earn_beans_task, "task_user_setting_nickname", 5),
                ((TextView) tasks.getChildAt(0)).getText().toString());
        assertEquals(centre.getString(R.string.earn_beans_task, "task_user_perfecting_personal", 10),
                ((TextView) tasks.getChildAt(1)).getText().toString());
        TextView state = centre.findViewById(R.id.tv_earn_beans_state);
        // Nothing is signed yet, because this intent carries no autoCheckIn.
        assertEquals(0, signed.size());

        // The button signs in, giving the same first-day text and one event as the automatic path.
        centre.findViewById(R.id.btn_earn_beans_sign_in).performClick();
        await(() -> state.getText().length() > 0);
        assertEquals(centre.getString(R.string.store_home_sign_days, 1), state.getText().toString());
        assertEquals(1, signed.size());
    }

    @Test
    public void signedOutTheTasksAreRefusedWithTheServersMessage() throws Exception {
        UserAccountTestSupport.signOut();
        Robolectric.buildActivity(EarnBeansCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EarnBeansCenterActivity.class)).setup();
        // await never fails on its own, so the next line's assertion is what reports a missing
        // toast.
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    private static EarnBeansCenterActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EarnBeansCenterActivity.class)
                .putExtra("autoCheckIn", true);
        return Robolectric.buildActivity(EarnBeansCenterActivity.class, intent).setup().get();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of a 50 ms sleep and a looper idle, about 10 seconds; unlike the
        // message test's helper it asserts nothing on timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One last idle, so callbacks posted just before the condition held have run before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }
}
