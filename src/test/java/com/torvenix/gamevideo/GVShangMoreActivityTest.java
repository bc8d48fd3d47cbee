/*
 * Runs GVShangMoreActivity under Robolectric against a stub server that is started fresh before
 * each test and stopped after it. Each test seeds tip records on the server and opens the screen
 * through open with its extras. It then polls with GameVideoTestSupport.await until the list
 * reaches the expected count or the empty view shows, and only then asserts.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvenix.gamevideo.mvp.view.activity.GVShangMoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All tips of a video, as the tip screen's "more" opens it: a page, then the next on load more. */
@RunWith(RobolectricTestRunner.class)
public class GVShangMoreActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = GameVideoTestSupport.startServer(s -> { });
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    private GVShangMoreActivity open(String videoId) {
        Bundle bundle = new Bundle();
        // The video id travels as "foreign_id"; reward_type "2" and reward_user_id "9" are the
        // same values the tips are seeded with below.
        bundle.putString("foreign_id", videoId);
        bundle.putString("reward_type", "2");
        bundle.putString("reward_user_id", "9");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GVShangMoreActivity.class).putExtras(bundle);
        return GameVideoTestSupport.open(GVShangMoreActivity.class, intent);
    }

    @Test
    public void listsTipsAndLoadsTheNextPage() throws Exception {
        // Twelve tips make one full page of ten plus a second page of two; the day cycles through
        // i % 9 + 1, so i = 9 gives "12-01".
        for (int i = 1; i <= 12; i++) {
            long tipper = server.userAccount.addUser("玩家" + i, "secret", null);
            server.gameVideo.addReward("42", "2", "9", String.valueOf(tipper), i, "加油", "12-0" + (i % 9 + 1));
        }
        // A tip on another video; the final count of 12 shows it never joins the list for "42".
        server.gameVideo.addReward("43", "2", "9", "50", 5, "", "12-01");

        GVShangMoreActivity activity = open("42");
        RecyclerView list = activity.findViewById(R.id.gv_shangmore_rv);
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() == 10);
        View first = GameVideoTestSupport.row(list, 0);
        assertEquals("玩家1", ((TextView) first.findViewById(R.id.gv_shang_more_nick)).getText().toString());
        // The first row is tipper 1, whose amount is i = 1 and whose message is "加油", rendered as
        // "+1豆 加油".
        assertEquals("+1豆 加油", ((TextView) first.findViewById(R.id.gv_shang_more_dou)).getText().toString());

        ((SmartRefreshLayout) activity.findViewById(R.id.gv_shang_more_refresh)).autoLoadMore();
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void noTipsShowsTheEmptyState() throws Exception {
        // No tips are seeded for "77", so the first page comes back empty.
        GVShangMoreActivity activity = open("77");
        View empty = activity.findViewById(R.id.gv_shang_more_empty);
        GameVideoTestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
