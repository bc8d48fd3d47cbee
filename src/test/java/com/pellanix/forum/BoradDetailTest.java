/*
 * Tests the board screen against the boards seeded by BoardTestSupport. setUp resets the static
 * display mode, seeds b1 and b2, and signs in a user who starts out as no board's moderator. Each
 * test opens b1 as the community tab would, then waits on separate requests, the post list and its
 * footer, and in the first test the board info and the audit count, before asserting. The tests
 * cover the head, pinned posts, moderators, who sees the audit entry, row order and marks,
 * upvoting, switching the row layout, and upvoting after the screen is made again.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.forum.ui.BoradDetailActivity;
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
import org.robolectric.android.controller.ActivityController;

/** A board: its head, pinned posts, audit entry and posts, their upvotes and display modes. */
@RunWith(RobolectricTestRunner.class)
public class BoradDetailTest {
    /**
     * Seeded fresh by each test's setUp.
     */
    private AppServer server;
    /**
     * The signed-in account; the first test makes it a moderator of b1.
     */
    private long me;
    /**
     * b1's seeded moderator, whose post is pinned.
     */
    private long moderator;

    @Before
    public void setUp() throws Exception {
        server = BoardTestSupport.startServer();
        moderator = BoardTestSupport.addBoards(server);
        me = UserAccountTestSupport.signIn(server, "boardmod");
    }

    @After
    public void tearDown() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    /** As a board row of the community tab opens it. */
    static BoradDetailActivity open(String forumId, String forumName) {
        // Static so that other board tests open the screen the same way; the two extras are the
        // screen's only input here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoradDetailActivity.class)
                .putExtra("forumId", forumId).putExtra("forumName", forumName);
        return Robolectric.buildActivity(BoradDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheBoardItsPinnedPostsAndPostsAndUpvotesOne() throws Exception {
        // The moderator wears a dress-up, so only p1's row shows one.
        DressUpTest.dressUp(server, moderator, "版主甲", "secret");
        // boardmod is signed in again after the dress-up, so the screen opens as that account.
        UserAccountTestSupport.signIn("boardmod", UserAccountTestSupport.PASSWORD);
        // b1 now has two moderators, and the signed-in user sees the audit entry.
        server.forumboard.addModerator("b1", me);
        server.forumTopic.addTopic("x1", "b1", "攻略区", me, "待审的帖子", "内容");
        // One held topic gives an audit count of 1.
        server.forumTopic.holdForAudit("1", "x1");
        BoradDetailActivity activity = open("b1", "攻略区");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The tool row, the three posts, the footer.
        BoardTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Waits until the footer shows the list's end, so no page request is still pending.
        BoardTestSupport.awaitEnd(list);
        // The board's info and its audit count come by their own requests.
        BoardTestSupport.await(() -> "帖子 3".contentEquals(((TextView) activity.findViewById(R.id.tv_post_num)).getText())
                && "1".contentEquals(((TextView) activity.findViewById(R.id.tv_audit_read_count)).getText()));

        assertEquals("攻略区", ((TextView) activity.findViewById(R.id.tv_forum_name)).getText().toString());
        assertEquals("帖子 3", ((TextView) activity.findViewById(R.id.tv_post_num)).getText().toString());
        LinearLayout pinned = activity.findViewById(R.id.noticeLayout);
        // Only p1 is pinned among b1's seeded posts.
        assertEquals(1, pinned.getChildCount());
        assertEquals("新手必读", ((TextView) pinned.getChildAt(0).findViewById(R.id.tvForumName)).getText().toString());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.moderator_list)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_manage_msg).getVisibility());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_audit_read_count)).getText().toString());

        // Newest post first; the essence and pinned posts show their marks.
        View newest = BoardTestSupport.row(list, 1);
        assertEquals("求组队", ((TextView) newest.findViewById(R.id.tv_post_name)).getText().toString());
        View essence = BoardTestSupport.row(list, 2);
        // The essence post, p2, uses the row's double-line title view.
        assertEquals("通关心得", ((TextView) essence.findViewById(R.id.tv_postname_double)).getText().toString());
        assertEquals(View.VISIBLE, essence.findViewById(R.id.essence_state).getVisibility());
        // Row 3 is p1, the pinned post.
        assertEquals(View.VISIBLE, BoardTestSupport.row(list, 3).findViewById(R.id.top_state).getVisibility());
        // The moderator's post shows what they wear; the others' nothing.
        DressUpTest.assertDressed(true, BoardTestSupport.row(list, 3));
        DressUpTest.assertDressed(false, newest);

        CheckBox upvote = newest.findViewById(R.id.cb_topic_thumbs_num);
        upvote.performClick();
        // The click sends a request; the test waits for the server's count, then checks that the
        // box is checked and reads 1.
        BoardTestSupport.await(() -> server.forumboard.upvotesOf("p3") == 1);
        assertTrue(upvote.isChecked());
        assertEquals("1", upvote.getText().toString());
        assertEquals(1, server.forumboard.upvotesOf("p3"));
    }

    @Test
    public void switchesToPictureAndTextRowsAndHidesTheAuditEntryFromOthers() throws Exception {
        // This test does not make the signed-in user a moderator, so the audit entry must stay
        // hidden.
        BoradDetailActivity activity = open("b1", "攻略区");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        BoardTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        BoardTestSupport.awaitEnd(list);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_manage_msg).getVisibility());

        // Row 0 is the tool row that holds the display-mode switch.
        BoardTestSupport.row(list, 0).findViewById(R.id.tv_display_mode).performClick();
        // Waits until row 1 is rebuilt in the picture-and-text layout, the one with a small title.
        BoardTestSupport.await(() -> {
            View row = BoardTestSupport.row(list, 1);
            return row != null && row.findViewById(R.id.tv_small_title) != null;
        });
        View row = BoardTestSupport.row(list, 1);
        assertEquals("求组队", ((TextView) row.findViewById(R.id.tv_small_title)).getText().toString());
        // Switching changes only the row layout: still the tool row, three posts and the footer.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void aPostIsUpvotedAfterTheScreenIsMadeAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoradDetailActivity.class)
                .putExtra("forumId", "b1").putExtra("forumName", "攻略区");
        // The controller is kept so that the same screen can be recreated.
        ActivityController<BoradDetailActivity> controller = Robolectric.buildActivity(BoradDetailActivity.class, intent).setup();
        RecyclerView first = controller.get().findViewById(R.id.recyclerView);
        BoardTestSupport.await(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 5);
        // Turned: the screen is made again, its list fragment kept by the fragment manager.
        controller.recreate();
        // Looked up again on the new activity; first belongs to the destroyed one.
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        BoardTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        BoardTestSupport.awaitEnd(list);

        // Row 1 is p3, the newest post, as in the first test.
        CheckBox upvote = BoardTestSupport.row(list, 1).findViewById(R.id.cb_topic_thumbs_num);
        upvote.performClick();
        BoardTestSupport.await(() -> server.forumboard.upvotesOf("p3") == 1);
        assertTrue(upvote.isChecked());
        assertEquals(1, server.forumboard.upvotesOf("p3"));
    }
}
