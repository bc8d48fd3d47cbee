/*
 * Checks the earnings screen's reward tab against a stub server that is started fresh for each
 * test, with the signed-in user and two other users created in setup. The test seeds rewards and
 * opens the screen. It then moves the outer pager to the reward page and the inner pager from
 * income to expenses, and reads the first row of each list through FindTestSupport.row. Before
 * every read it polls with FindTestSupport.await, because the server's replies arrive on other
 * threads.
 */
package com.torvenix.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.torvenix.forum.user.earnings.ui.activity.EarningsActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The earnings screen's reward tab: the tips the user received and gave (on posts, on videos), each with the other user. */
@RunWith(RobolectricTestRunner.class)
public class EarningsActivityTest {

    /**
     * The server and the ids it hands back are all reassigned before each test, so no seeded data
     * carries over between tests.
     */
    private AppServer server;
    private long me;
    private long giver;
    private long receiver;

    @Before
    public void startServer() throws Exception {
        server = FindTestSupport.startServer();
        me = UserAccountTestSupport.signIn(server, "earner01");
        giver = server.userAccount.addUser("甲", "secret", null);
        receiver = server.userAccount.addUser("乙", "secret", null);
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void listsTheRewardsReceivedAndGiven() throws Exception {
        // Income seed: my topic 11 gets a reward of 8 from 甲, which the first income row must show
        // as its name and count.
        server.forumTopic.addTopic("11", "f1", "攻略区", me, "收到的帖子", "内容");
        server.forum.addReward("1", "11", giver, 8, "");
        server.gameVideo.addVideo(12, receiver, "打赏的视频", "0", "", 0, 0);
        // This is a reward on 乙's video 12 with my id among its users. The first expenses row must
        // show 乙 and this video's title, so this is the reward the screen counts as given by me.
        server.gameVideo.addReward("12", "2", String.valueOf(receiver), String.valueOf(me), 3, "", "2026-12-11 10:00");
        server.forumTopic.addTopic("13", "f1", "攻略区", receiver, "别人的帖子", "内容");
        server.forum.addReward("1", "13", giver, 50, "");

        EarningsActivity activity = Robolectric.buildActivity(EarningsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EarningsActivity.class)).setup().get();
        // The sum text filling in marks that the screen's first request has answered.
        TextView sum = activity.findViewById(R.id.tv_earnings_sum);
        FindTestSupport.await(() -> sum.getText().length() > 0);
        ((ViewPager) activity.findViewById(R.id.earnings_viewpager)).setCurrentItem(1);
        // The condition is never true, so this waits all 120 rounds of about 50 ms while the
        // reward page's requests answer.
        FindTestSupport.await(() -> false);

        RecyclerView income = activity.findViewById(R.id.rv_reward_income);
        FindTestSupport.await(() -> income.getAdapter().getItemCount() > 0 && FindTestSupport.row(income, 0) != null
                && FindTestSupport.row(income, 0).findViewById(R.id.tv_income_name) != null);
        TextView incomeName = FindTestSupport.row(income, 0).findViewById(R.id.tv_income_name);
        TextView incomeCount = FindTestSupport.row(income, 0).findViewById(R.id.tv_income_count);
        assertEquals("甲", incomeName.getText().toString());
        assertEquals("8", incomeCount.getText().toString());

        ((ViewPager) activity.findViewById(R.id.reward_viewpager)).setCurrentItem(1);
        // Page 1 of the inner pager is the expenses list, which is laid out and polled the same
        // way as the income list.
        RecyclerView expenses = activity.findViewById(R.id.rv_reward_expenses);
        FindTestSupport.await(() -> expenses.getAdapter().getItemCount() > 0 && FindTestSupport.row(expenses, 0) != null
                && FindTestSupport.row(expenses, 0).findViewById(R.id.tv_expenses_name) != null);
        TextView expensesName = FindTestSupport.row(expenses, 0).findViewById(R.id.tv_expenses_name);
        TextView expensesTitle = FindTestSupport.row(expenses, 0).findViewById(R.id.tv_expenses_title);
        assertEquals("乙", expensesName.getText().toString());
        assertEquals("打赏的视频", expensesTitle.getText().toString());
    }
}
