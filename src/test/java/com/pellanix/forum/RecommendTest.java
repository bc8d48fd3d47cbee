/*
 * Shows RecommendFragment in a bare FragmentActivity against the server replacement and checks its
 * list. The list should hold a notices row, then the selected posts newest first, then a footer.
 * Clicking a post should start the topic screen with the post's id. With no boards or notices the
 * empty panel shows instead. BoardTestSupport provides the server, the data, row access and the
 * waits.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.ui.fragment.RecommendFragment;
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

/** The recommended posts: the notices above, then the selected posts, newest first. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, empty until a test adds data.
        server = BoardTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Nothing in the app hosts this list: it is shown in a plain activity. */
    private RecommendFragment show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecommendFragment fragment = RecommendFragment.newInstance("");
        // commitNow attaches the fragment synchronously, so getView is set when show() returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void showsTheNoticesAndTheSelectedPosts() throws Exception {
        BoardTestSupport.addBoards(server);
        // A notice that points at post id "p1".
        server.forumboard.addNotice("版规公告", "p1");
        RecommendFragment fragment = show();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // The notices row, the two selected posts, the footer.
        BoardTestSupport.await(() -> list.getAdapter().getItemCount() == 4);

        // The notices row holds a RecyclerView of its own; its first row is the notice added
        // above.
        RecyclerView notices = BoardTestSupport.row(list, 0).findViewById(R.id.recyclerview);
        assertEquals("版规公告", ((TextView) BoardTestSupport.row(notices, 0).findViewById(R.id.tvForumName)).getText().toString());
        // Row 1, just after the notices row, is the newest selected post, whose click should open
        // p2.
        View newest = BoardTestSupport.row(list, 1);
        assertEquals("通关心得", ((TextView) newest.findViewById(R.id.tv_post_name)).getText().toString());
        assertEquals("新手必读", ((TextView) BoardTestSupport.row(list, 2).findViewById(R.id.tv_post_name)).getText().toString());

        newest.findViewById(R.id.item_layout).performClick();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), started.getComponent().getClassName());
        // The topic screen gets the post's id in the "topicId" extra.
        assertEquals("p2", started.getStringExtra("topicId"));
    }

    @Test
    public void showsTheEmptyPanelWithoutNoticesOrPosts() throws Exception {
        RecommendFragment fragment = show();
        View empty = fragment.getView().findViewById(R.id.id_activity_emptyView);
        // With nothing to list the empty panel should become visible.
        BoardTestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
