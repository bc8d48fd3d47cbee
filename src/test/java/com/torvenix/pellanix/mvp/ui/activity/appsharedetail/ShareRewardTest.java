/*
 * Drives the tip dialog against a local AppServer seeded with a user who holds 30 beans, a tip
 * limit of 100 and the preset amounts 1, 5, 10, 20 and 50. The user is signed in by name and
 * password. open starts the dialog for target 40, owned by user 8, and waits until the loaded
 * balance shows, so every tap comes after that load. Each test then checks either beans moved
 * between the two accounts and tips recorded for target 40, or a toast and an unchanged server.
 */
package com.torvenix.pellanix.mvp.ui.activity.appsharedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Tipping the sharer of a shared app (BmShareRewardDialog), against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRewardTest {

    /**
     * The two-preset test stops this server and starts another in its place. stopServer stops
     * whichever one is current.
     */
    private AppServer server;
    /**
     * Id of the tipping user, reassigned when the server is replaced.
     */
    private long me;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        // The user is created and funded before signIn, so the screen's first balance read sees
        // 30.
        me = server.userAccount.addUser("玩家", "secret05", "13800000000");
        server.userAccount.setBeans(me, 30);
        server.storeDetail.setMaxTip(100);
        for (int amount : new int[] {1, 5, 10, 20, 50}) {
            server.storeDetail.addTipAmount(amount, "感谢分享");
        }
        UserAccountTestSupport.signIn("玩家", "secret05");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    /**
     * Makes up to 200 checks, 50 ms apart, draining the main looper each time, for about 10 s. A
     * last drain and an assertion follow, and the assertion fails the test if the condition is
     * still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Waits until the balance text ends with a colon and the given number, for example ":30". With
     * beans set to 10, the check passes only once the reduced balance has loaded.
     */
    private BmShareRewardDialog open(int beans) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BmShareRewardDialog.class)
                .putExtra("nikeName", "分享者").putExtra("targetId", 40L).putExtra("targetUserId", 8L);
        BmShareRewardDialog dialog = Robolectric.buildActivity(BmShareRewardDialog.class, intent).setup().get();
        TextView balance = dialog.findViewById(R.id.tv_reward_bmbeansnumb);
        waitFor(() -> balance.getText().toString().endsWith(":" + beans));
        return dialog;
    }

    @Test
    public void aTypedAmountIsTippedToTheSharerAndRecorded() throws Exception {
        BmShareRewardDialog dialog = open(30);
        EditText other = dialog.findViewById(R.id.et_reward_other);
        other.setText("20");
        ((EditText) dialog.findViewById(R.id.et_reward)).setText("好用");
        dialog.findViewById(R.id.btn_reward).performClick();
        waitFor(dialog::isFinishing);

        // 30 beans less the typed 20 leaves 10 for the tipper, and user 8 is expected to hold 20.
        assertEquals(10, server.userAccount.beans(me));
        assertEquals(20, server.userAccount.beans(8));
        assertEquals(1, server.storeDetail.tips(40).size());
        assertEquals("好用", server.storeDetail.tips(40).get(0).get("comment").getAsString());
        // Reopening, with the balance now at 10, shows the tip count for target 40 as 1次打赏.
        assertEquals("1次打赏", ((TextView) open(10).findViewById(R.id.tv_reward_rewardnumb)).getText().toString());
    }

    @Test
    public void aTipAboveTheLimitIsRefusedOnTheScreenAndOneAboveTheBalanceByTheServer() throws Exception {
        BmShareRewardDialog dialog = open(30);
        ((EditText) dialog.findViewById(R.id.et_reward_other)).setText("101");
        dialog.findViewById(R.id.btn_reward).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("100"));

        // The beans were spent elsewhere after the screen loaded them.
        server.userAccount.setBeans(me, 10);
        // Keeps more than two seconds between the refused tap and the next one.
        Thread.sleep(2100);
        ((EditText) dialog.findViewById(R.id.et_reward_other)).setText("20");
        dialog.findViewById(R.id.btn_reward).performClick();
        // 20 is under the limit of 100 and within the 30 the screen loaded, so the refusal comes
        // from the server once it holds only 10.
        waitFor(() -> "not enough beans".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isFinishing());
        // Neither the balance nor the tip list changed, so a refused tip leaves the server as it
        // was.
        assertEquals(10, server.userAccount.beans(me));
        assertTrue(server.storeDetail.tips(40).isEmpty());
    }

    @Test
    public void withTwoPresetAmountsCheckingAnEmptyButtonKeepsTheScreenAndATypedTipGoesThrough() throws Exception {
        // A server that offers only two preset amounts.
        UserAccountTestSupport.signOut();
        // Restarts the server with the same user, balance and limit, but with only the presets 1
        // and 5.
        server.stop();
        server = new AppServer();
        server.start();
        me = server.userAccount.addUser("玩家", "secret05", "13800000000");
        server.userAccount.setBeans(me, 30);
        server.storeDetail.setMaxTip(100);
        server.storeDetail.addTipAmount(1, "感谢分享");
        server.storeDetail.addTipAmount(5, "感谢分享");
        UserAccountTestSupport.signIn("玩家", "secret05");

        BmShareRewardDialog dialog = open(30);
        // rb_reward_four is tapped while only two presets are offered. The dialog is expected to
        // stay open, and the typed 20 below still goes through.
        dialog.findViewById(R.id.rb_reward_four).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) dialog.findViewById(R.id.et_reward_other)).setText("20");
        dialog.findViewById(R.id.btn_reward).performClick();
        waitFor(dialog::isFinishing);
        assertEquals(10, server.userAccount.beans(me));
        assertEquals(1, server.storeDetail.tips(40).size());
    }
}
