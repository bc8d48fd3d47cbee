/*
 * Checks the short video earnings screen for the signed-in uploader, using a stub server and an
 * account that are set up before each test and torn down after it. The test seeds twelve profit
 * records for that user and one for someone else. It then waits for the total, reads the first
 * page of rows, and lays out the list so that the load-more row requests the rest.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.torvenix.gamevideo.mvp.view.activity.GVShortVideoReturnActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's short video earnings: the total and the records, ten at a time. */
@RunWith(RobolectricTestRunner.class)
public class GVShortVideoReturnActivityTest {

    private AppServer server;
    /**
     * The signed-in uploader's user id, which owns the seeded profits.
     */
    private long me;

    @Before
    public void startServer() throws Exception {
        server = GameVideoTestSupport.startServer(s -> { });
        me = UserAccountTestSupport.signIn(server, "uploader");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void showsTotalAndLoadsMoreRecords() throws Exception {
        // Amounts 1 to 12 sum to 78, on dates 2026-12-11 through 2026-12-22.
        for (int i = 1; i <= 12; i++) {
            server.gameVideo.addProfit(me, "2026-12-" + (10 + i), i);
        }
        // A profit for user 6 is left out of the total; with it the total would be 178 rather than
        // 78.
        server.gameVideo.addProfit(6, "2026-12-01", 100);

        GVShortVideoReturnActivity activity = GameVideoTestSupport.open(GVShortVideoReturnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GVShortVideoReturnActivity.class));
        TextView total = activity.findViewById(R.id.tv_total_revenue);
        GameVideoTestSupport.await(() -> "78".contentEquals(total.getText()));
        assertEquals("78", total.getText().toString());

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Row 0 is the record with i = 1, so it is dated "2026-12-11".
        assertEquals("2026-12-11", ((TextView) GameVideoTestSupport.row(list, 0).findViewById(R.id.tv_profit_time)).getText().toString());
        // Laying out the list binds its load-more row, which asks for the next page.
        GameVideoTestSupport.row(list, 10);
        // The second page adds the two remaining records, for 12 rows; row 11 is i = 12, whose
        // amount is "12".
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("12", ((TextView) GameVideoTestSupport.row(list, 11).findViewById(R.id.tv_profit_money)).getText().toString());
    }
}
