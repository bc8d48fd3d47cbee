/*
 * Hosts VideoEarningsFragment in a bare FragmentActivity against a stub server and checks the
 * signed-in account's short-video earnings list. It covers the newest entry's date and amount and
 * the second page that brings the total to twelve. commitNow attaches the fragment at once, so its
 * view and list can be read right away.
 */
package com.torvenix.forum;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.torvenix.forum.user.earnings.ui.fragment.VideoEarningsFragment;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The earnings screen's short video tab: the user's earnings, ten at a time. */
@RunWith(RobolectricTestRunner.class)
public class VideoEarningsFragmentTest {

    private AppServer server;
    private long me;

    @Before
    public void startServer() throws Exception {
        server = FindTestSupport.startServer();
        // Signs in "earner01"; its id is the owner of the seeded earnings.
        me = UserAccountTestSupport.signIn(server, "earner01");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void listsTheUsersVideoEarningsAndLoadsMore() throws Exception {
        // Twelve entries dated "12-11" to "12-22" with amounts 1 to 12, enough for a second page
        // of ten.
        for (int i = 1; i <= 12; i++) {
            server.gameVideo.addProfit(me, "12-" + (10 + i), i);
        }
        // An entry of user 6; it must not count toward the twelve.
        server.gameVideo.addProfit(6, "12-01", 100);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoEarningsFragment fragment = VideoEarningsFragment.newInstance();
        // commitNow instead of commit makes getView() non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_video_earnings);
        FindTestSupport.await(() -> list.getAdapter().getItemCount() >= 10);

        TextView date = FindTestSupport.row(list, 0).findViewById(R.id.tv_reward_date);
        TextView amount = FindTestSupport.row(list, 0).findViewById(R.id.tv_reward_amount);
        // Worked example: the last seeded entry, "12-22" worth 12, comes first, shown with a "+"
        // and the "金豆" suffix.
        assertEquals("12-22", date.getText().toString());
        assertEquals("+12金豆", amount.getText().toString());

        // Laying out row 9 reaches the end of the first page and starts the next load.
        FindTestSupport.row(list, 9);
        // Twelve own entries only; user 6's entry of 100 stays out.
        FindTestSupport.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size() == 12);
        assertEquals(12, ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size());
    }
}
