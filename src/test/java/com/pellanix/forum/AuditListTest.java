/*
 * Tests a board's audit screen as that board's moderator against a stub server. setUp seeds both
 * boards, makes the signed-in user a moderator of b1, and holds a topic and a comment for audit
 * under the kinds "1" and "2"; one test also holds a reply under "3". These appear in tabs 0, 1
 * and 2. Each test opens the board, waits for its audit entry, taps it, and builds the audit
 * screen from the captured intent, then uses show to pick a tab. From there a test opens a row's
 * page or passes it through a dialog, then checks the server, the refreshed list or the board.
 * waitFor and pull drive the main looper and the refresh listener, which Robolectric does not run
 * on its own.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellanix.forum.ui.AuditListActivity;
import com.pellanix.forum.ui.BoradDetailActivity;
import com.pellanix.forum.ui.CommentDetailActivity;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import java.util.function.BooleanSupplier;

/**
 * A board's audit lists, opened by its audit entry: the forum's posts, comments and replies
 * waiting, each opening its page or judged, a passed one then shown where it belongs; back on the
 * board the waiting count loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditListTest {
    /**
     * A new server per test, seeded in setUp and stopped in tearDown.
     */
    private AppServer server;
    /**
     * Id of the comment held for audit; the comment tab's row must pass this id on to its page.
     */
    private String comment;

    @Before
    public void setUp() throws Exception {
        server = BoardTestSupport.startServer();
        BoardTestSupport.addBoards(server);
        // signIn returns the account id. Making that account a moderator of b1 is what lets the
        // board show its audit entry.
        long me = UserAccountTestSupport.signIn(server, "moderator");
        server.forumboard.addModerator("b1", me);
        // The topic's author is a separate account, so the audit row shows that author's name
        // rather than the moderator's.
        server.forumTopic.addTopic("501", "b1", "攻略区", server.userAccount.addUser("作者", "secret", null), "新手指南", "先看这里");
        server.forumTopic.holdForAudit("1", "501");
        // The comment goes on p1, a post seeded by addBoards, and is then held under kind "2".
        comment = server.forumTopic.addComment("p1", server.userAccount.addUser("读者", "secret", null), "补充一点");
        server.forumTopic.holdForAudit("2", comment);
    }

    @After
    public void tearDown() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void theWaitingPostsAreListedAndOpenTheirTopic() {
        AuditListActivity audit = Robolectric.buildActivity(AuditListActivity.class, tapAuditEntry(open())).setup().get();
        // Tab 0 lists the held topic.
        RecyclerView list = show(audit, 0);
        assertEquals("作者", ((TextView) list.getChildAt(0).findViewById(R.id.tv_audit_item_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent started = Shadows.shadowOf(audit).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), started.getComponent().getClassName());
        // The topic row passes its id as the topicId extra.
        assertEquals("501", started.getStringExtra("topicId"));
    }

    @Test
    public void theWaitingCommentsAreListedAndOpenTheirPage() {
        AuditListActivity audit = Robolectric.buildActivity(AuditListActivity.class, tapAuditEntry(open())).setup().get();
        RecyclerView list = show(audit, 1);
        assertEquals("读者", ((TextView) list.getChildAt(0).findViewById(R.id.tv_audit_item_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent started = Shadows.shadowOf(audit).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(comment, started.getStringExtra("b_comment_id"));
    }

    @Test
    public void aWaitingReplyIsPassedAPullEmptiesTheTabAndTheBoardCountsOneLess() throws Exception {
        // This comment is shown, not held; only the reply to it is held, under kind "3".
        String shown = server.forumTopic.addComment("p2", server.userAccount.addUser("楼层", "secret", null), "一楼");
        server.forumTopic.holdForAudit("3", server.forumTopic.addReply(shown, server.userAccount.addUser("路人", "secret", null), "顶一下"));
        BoradDetailActivity board = open();
        TextView count = board.findViewById(R.id.tv_audit_read_count);
        // Three items wait: the topic and the comment from setUp and this reply.
        assertEquals("3", count.getText().toString());
        Intent entry = tapAuditEntry(board);
        AuditListActivity audit = Robolectric.buildActivity(AuditListActivity.class, entry).setup().get();
        RecyclerView list = show(audit, 2);
        assertEquals("路人", ((TextView) list.getChildAt(0).findViewById(R.id.tv_audit_item_name)).getText().toString());

        // The row's admin icon opens the judging dialog; its right button passes the item.
        list.getChildAt(0).findViewById(R.id.iv_audit_item_admin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bcl_dialog_right).performClick(); // pass
        // The toast text appears only once the server has answered.
        waitFor(() -> "审核通过".equals(ShadowToast.getTextOfLatestToast()));
        // Passed, the reply shows under its comment.
        assertEquals("顶一下", server.forumTopic.repliesOf(shown).get(0).get("reply_comments_content").getAsString());

        // Pulling the list down asks for the tab's first page again: nothing waits now.
        pull((SwipeRefreshLayout) list.getParent());
        // After the pull, the only row left is the footer, whose empty view shows.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View footer = BoardTestSupport.row(list, 0);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.tv_empty).getVisibility());

        // Back on the board, the waiting count loads again.
        Shadows.shadowOf(board).receiveResult(entry, Activity.RESULT_CANCELED, null);
        // Returning to the board through the entry's request reloads the count: 3 minus the one
        // passed gives 2.
        waitFor(() -> "2".contentEquals(count.getText()));
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void aPassedPostShowsOnItsBoard() {
        AuditListActivity audit = Robolectric.buildActivity(AuditListActivity.class, tapAuditEntry(open())).setup().get();
        RecyclerView list = show(audit, 0);
        list.getChildAt(0).findViewById(R.id.iv_audit_item_admin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bcl_dialog_right).performClick(); // pass
        waitFor(() -> "审核通过".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh board screen is opened so its post count is requested again.
        TextView posts = BoradDetailTest.open("b1", "攻略区").findViewById(R.id.tv_post_num);
        // b1 had three posts from addBoards; the passed topic makes 4.
        waitFor(() -> "帖子 4".contentEquals(posts.getText()));
        assertEquals("帖子 4", posts.getText().toString());
    }

    /** Board b1, opened as the community tab does, once its audit entry shows the waiting count. */
    private static BoradDetailActivity open() {
        // The entry starts hidden and shows once the count request answers, so the test waits for
        // it before tapping.
        BoradDetailActivity board = BoradDetailTest.open("b1", "攻略区");
        View entry = board.findViewById(R.id.layout_manage_msg);
        waitFor(() -> entry.getVisibility() == View.VISIBLE);
        return board;
    }

    /** Taps the board's audit entry and gives the screen it starts. */
    private static Intent tapAuditEntry(BoradDetailActivity board) {
        board.findViewById(R.id.layout_manage_msg).performClick();
        // The entry starts its screen for a result, so the intent is taken from the for-result
        // queue.
        return Shadows.shadowOf(board).getNextStartedActivityForResult().intent;
    }

    /**
     * The layout hands a pull to its refresh listener when its spinner's animation ends, which
     * Robolectric never draws: the listener is called as that end does.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the support library keeps the listener
        // under another name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Taps the screen's tab at the index and waits for the first row of its list. */
    private static RecyclerView show(AuditListActivity audit, int tab) {
        ((ViewGroup) audit.findViewById(R.id.layout_audit_list_tabs)).getChildAt(tab).performClick();
        // The pager's fragment view exists only after the pager has attached it, so the test waits
        // for it.
        ViewPager pager = audit.findViewById(R.id.vp_audit_list);
        waitFor(() -> ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView() != null);
        RecyclerView list = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recycler_post);
        // Each pass measures and lays the list out at a fixed 1080 by 4000 so the rows are
        // created, and stops at the first row that has a name view.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_audit_item_name) != null;
        });
        return list;
    }

    /**
     * Polls at most 100 times with a 50 ms sleep after each main-looper pass, about five seconds.
     * It does not fail on timeout, so the assertion that follows reports the failure.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Stops early on interrupt, skipping the last looper pass.
                return;
            }
        }
        // One more pass runs even when the condition already held, so work queued by that check
        // also runs.
        ShadowLooper.idleMainLooper();
    }
}
