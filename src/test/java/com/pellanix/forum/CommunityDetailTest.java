/*
 * Checks the community tab fragment against the server replacement. The fragment is made through
 * its ARouter route and attached to a bare FragmentActivity. One test checks the board rows' texts
 * and that a row click starts the board screen. The other checks that an empty board list shows
 * the empty panel, whose click loads the list again. BoardTestSupport supplies the server, the
 * boards, row access and the polling used to wait for loads.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.forum.ui.BoradDetailActivity;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The community tab of the find screen: the boards, each opening its board. */
@RunWith(RobolectricTestRunner.class)
public class CommunityDetailTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, with no boards until a test adds some.
        server = BoardTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The tab's fragment, as the find screen makes it (by its route) and shows it. */
    private View openTab() {
        // ARouter's navigation() on a fragment route returns a new instance instead of starting
        // anything, hence the cast to Fragment.
        Fragment tab = (Fragment) ARouter.getInstance().build("/ui/CommunityDetailFragment").navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView is already set on return.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.getView();
    }

    @Test
    public void listsTheBoardsAndOpensOne() throws Exception {
        BoardTestSupport.addBoards(server);
        View view = openTab();
        RecyclerView list = view.findViewById(R.id.forum_recycle);
        // The count reaches 2 only after the load brings in the two boards from addBoards.
        BoardTestSupport.await(() -> list.getAdapter().getItemCount() == 2);

        View first = BoardTestSupport.row(list, 0);
        assertEquals("攻略区", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("帖子 3", ((TextView) first.findViewById(R.id.desc)).getText().toString());
        assertEquals("随便聊聊", ((TextView) BoardTestSupport.row(list, 1).findViewById(R.id.tv_forum_introduction)).getText().toString());

        first.findViewById(R.id.item_layout).performClick();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BoradDetailActivity.class.getName(), started.getComponent().getClassName());
        // The board screen gets the board's id and name as extras; "b1" is the id the first board
        // is expected to have.
        assertEquals("b1", started.getStringExtra("forumId"));
        assertEquals("攻略区", started.getStringExtra("forumName"));
    }

    @Test
    public void showsTheEmptyPanelWhenThereAreNoBoardsAndRetries() throws Exception {
        // No addBoards call, so the first load finds no boards.
        View view = openTab();
        View empty = view.findViewById(R.id.id_activity_emptyView);
        BoardTestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // This board is added after the first load, so the list can only reach one row if the
        // panel's click fetches the boards again.
        server.forumboard.addBoard("b9", "新版块", "刚开", null);
        empty.performClick();
        RecyclerView list = view.findViewById(R.id.forum_recycle);
        BoardTestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        // The panel hides once a board is shown.
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
