package com.pellanix.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellanix.forum.ui.CommentDetailActivity;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.ui.fragment.CommentAuditFragment;
import com.pellanix.forum.ui.fragment.PostAuditFragment;
import com.pellanix.forum.ui.fragment.ReplyAuditFragment;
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
import java.util.Collections;

import java.util.function.BooleanSupplier;

/** A board's audit tabs: the posts, comments and replies waiting, each opening its page or judged. */
@RunWith(RobolectricTestRunner.class)
public class AuditListTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = ForumServer.start();
        long me = UserAccountTestSupport.signIn(server, "moderator");
        server.forum.addModerator("11", me);
        server.forum.addPending("11", "1", "501", "作者", "新手指南");
        server.forum.addPending("11", "3", "1201", "读者", "补充一点");
    }

    @After
    public void tearDown() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void theWaitingPostsAreListedAndOpenTheirTopic() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = show(host, PostAuditFragment.newInstance());
        assertEquals("作者", ((TextView) list.getChildAt(0).findViewById(R.id.tv_audit_item_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("501", started.getStringExtra("topicId"));
    }

    @Test
    public void theWaitingCommentsAreListedAndOpenTheirPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = show(host, new CommentAuditFragment());
        assertEquals("读者", ((TextView) list.getChildAt(0).findViewById(R.id.tv_audit_item_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1201", started.getStringExtra("b_comment_id"));
    }

    @Test
    public void aWaitingReplyIsPassedAndAPullEmptiesTheTab() throws Exception {
        server.forum.addPending("11", "2", "801", "路人", "顶一下");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReplyAuditFragment tab = ReplyAuditFragment.newInstance();
        RecyclerView list = show(host, tab);
        assertEquals("路人", ((TextView) list.getChildAt(0).findViewById(R.id.tv_audit_item_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.iv_audit_item_admin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bcl_dialog_right).performClick(); // pass
        waitFor(() -> "审核通过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("801"), server.forum.passed());

        // Pulling the list down asks for the tab's first page again: nothing waits now.
        pull(tab.getView().findViewById(R.id.swipe_refresh_Layout));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View footer = BoardTestSupport.row(list, 0);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.tv_empty).getVisibility());
    }

    /**
     * The layout hands a pull to its refresh listener when its spinner's animation ends, which
     * Robolectric never draws: the listener is called as that end does.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Shows the tab of board 11 in the host and waits for its first row. */
    private static RecyclerView show(FragmentActivity host, android.support.v4.app.Fragment tab) {
        Bundle args = tab.getArguments() != null ? tab.getArguments() : new Bundle();
        args.putString("forumId", "11");
        tab.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_post);
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_audit_item_name) != null;
        });
        return list;
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
