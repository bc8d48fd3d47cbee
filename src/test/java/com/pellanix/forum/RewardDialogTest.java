/*
 * Drives the tip dialog against a stub server that is started fresh for each test. Each test has a
 * signed-in tipper with 100 beans and five preset tip amounts. Each test opens the dialog with the
 * extras the topic screen passes, then waits until the balance label is filled. It then clicks and
 * polls the main looper until the server or a toast shows the outcome. A tip of the second preset
 * must move 20 beans and return result code 1003, and an author with no phone number must be
 * refused with nothing moved.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.pellanix.forum.ui.RewardDialogActivity;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Moderation job: tip the author of a post, from the tipper's beans. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogTest {
    private AppServer server;
    /**
     * Account id of the tipper, whose balance is read back from the server after each tip.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        server = ForumServer.start();
        me = server.userAccount.addUser("tipper", "secret01", "13800000001");
        UserAccountTestSupport.signIn("tipper", "secret01");
        server.userAccount.setBeans(me, 100);
        server.forum.setMaxTip(1000);
        // Each preset gets a range that starts one above the previous amount and ends one above
        // its own: 10 gets 1 to 11, 20 gets 11 to 21, and 200 gets 101 to 201. The last argument
        // is three phrases split by semicolons.
        int[] amounts = {10, 20, 50, 100, 200};
        for (int i = 0; i < amounts.length; i++) {
            server.forum.addTipAmount(amounts[i], i == 0 ? 1 : amounts[i - 1] + 1, amounts[i] + 1, "谢谢分享;写得好;支持一下");
        }
    }

    @After
    public void tearDown() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void tippingAPresetAmountMovesTheBeans() {
        long author = server.userAccount.addUser("作者", "secret", "13800000009");
        server.forumTopic.addTopic("501", "b1", "攻略区", author, "攻略", "正文");
        DressUpTest.dressUp(server, author, "作者", "secret");
        // dressUp was handed the author's name and password, so the tipper signs in again before
        // the dialog opens.
        UserAccountTestSupport.signIn("tipper", "secret01");
        RewardDialogActivity activity = open();
        assertEquals("作者", ((TextView) activity.findViewById(R.id.tv_reward_adminname)).getText().toString());
        DressUpTest.assertDressed(true, activity.findViewById(android.R.id.content));
        // The balance label ends with the 100 beans set in setUp.
        assertTrue(((TextView) activity.findViewById(R.id.tv_reward_bmbeansnumb)).getText().toString().endsWith(":100"));

        // The second preset is 20 beans, so the tipper ends with 100 - 20 = 80, and the author and
        // the topic's count each get 20.
        activity.findViewById(R.id.rb_reward_two).performClick();
        activity.findViewById(R.id.btn_reward).performClick();
        waitFor(activity::isFinishing);

        assertEquals(80, server.userAccount.beans(me));
        assertEquals(20, server.userAccount.beans(author));
        assertEquals(20, server.forumTopic.topic("501").get("bamen_dou_num").getAsInt());
        assertEquals(1003, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void anAuthorWithoutAPhoneCannotBeTipped() {
        // The author is added with a null phone number, the case the dialog refuses.
        server.forumTopic.addTopic("501", "b1", "攻略区", server.userAccount.addUser("作者", "secret", null), "攻略", "正文");
        RewardDialogActivity activity = open();
        DressUpTest.assertDressed(false, activity.findViewById(android.R.id.content));

        activity.findViewById(R.id.btn_reward).performClick();
        waitFor(() -> "您打赏的用户未绑定手机号码，无法进行打赏！".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("您打赏的用户未绑定手机号码，无法进行打赏！", ShadowToast.getTextOfLatestToast());
        assertEquals(100, server.userAccount.beans(me));
        assertTrue(activity.findViewById(R.id.btn_reward).isClickable());
    }

    /** As the topic screen opens it for the post's author. */
    private RewardDialogActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardDialogActivity.class);
        intent.putExtra("b_foreign_id", "501");
        intent.putExtra("reward_type", "1");
        intent.putExtra("user_state", "0");
        RewardDialogActivity activity = Robolectric.buildActivity(RewardDialogActivity.class, intent).setup().get();
        TextView beans = activity.findViewById(R.id.tv_reward_bmbeansnumb);
        // Waiting for this prefix keeps callers from reading the beans label before the balance
        // has loaded.
        waitFor(() -> beans.getText().toString().startsWith("当前"));
        return activity;
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about five seconds, and idles the main looper
     * between checks. A timeout does not fail here; the assertions after each wait report it. An
     * interrupt returns at once, skipping the final idle.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        // One more idle runs any work queued on the main looper by the last round.
        ShadowLooper.idleMainLooper();
    }
}
