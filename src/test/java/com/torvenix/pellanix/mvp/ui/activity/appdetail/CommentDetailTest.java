/*
 * Exercises CommentDetailActivity against a local AppServer seeded with app 12, one comment by an
 * author, and twelve replies from a second user to that author. Each test opens the page with the
 * extras the comment list sends, waits on server answers through the shared waitFor, and checks
 * both the reply adapter's data and what the server stored. The first page holds ten replies, and
 * the remaining two load once the list is laid out to its end.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import static com.torvenix.pellanix.mvp.ui.activity.appdetail.CommentPostAndReportTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pellanix.stubserver.AppServer;
import com.pellanix.stubserver.StoreDetailEndpoints;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.comment.CommentReplyListInfo;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A comment's detail (CommentDetailActivity) as the app comment list opens it: the comment with
 * its replies paged from the server, and replying to a reply.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailTest {

    private AppServer server;
    /**
     * Id the server gave the seeded comment. It is passed as the commentId extra and used to read
     * back its replies.
     */
    private int commentId;
    private long me;
    /**
     * The user whose replies are seeded, and whom a picked reply answers.
     */
    private long fan;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        long author = server.userAccount.addUser("作者", "secret09", null);
        fan = server.userAccount.addUser("玩家", "secret07", null);
        server.storeDetail.addApp(12, "星际", "com.example.star", 25800);
        commentId = server.storeDetail.addComment("app", 12, author, "画面很好", 5);
        // Twelve replies: a full first page of ten plus two more on the next page.
        for (int i = 1; i <= 12; i++) {
            server.storeDetail.addReply(commentId, fan, author, "回复" + i);
        }
        // The reader signs in after seeding, and replies sent during the tests carry this id.
        me = UserAccountTestSupport.signIn(server, "读者");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    /** Opens the page with the extras the app comment list (CommentFragment) gives it. */
    private CommentDetailActivity open() {
        Bundle bundle = new Bundle();
        bundle.putString("appId", "12");
        bundle.putInt("commentId", commentId);
        bundle.putInt("position", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
    }

    /**
     * An exact layout 8000 pixels tall lays out every loaded row at once. That brings the list to
     * its end and triggers the next page.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
    }

    @SuppressWarnings("unchecked")
    private static List<CommentReplyListInfo> replies(RecyclerView list) {
        return ((BaseQuickAdapter<CommentReplyListInfo, ?>) list.getAdapter()).getData();
    }

    @Test
    public void repliesArePagedAndAReplyToAReplyIsPosted() throws Exception {
        CommentDetailActivity page = open();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        TextView title = page.findViewById(R.id.id_tv_view_actionBar_middleTitle);
        waitFor(() -> replies(list).size() == 10 && "星际".contentEquals(title.getText()));
        assertEquals("画面很好", ((TextView) page.findViewById(R.id.comment_detail_content_show)).getText().toString());
        // 25800 players show on this page as 2万人在玩.
        assertEquals("2万人在玩", ((TextView) page.findViewById(R.id.comment_detail_appPepole)).getText().toString());
        assertEquals("回复1", replies(list).get(0).getContent());

        // The second page comes when the list is scrolled to its end.
        layout(list);
        waitFor(() -> replies(list).size() == 12);
        assertEquals("回复12", replies(list).get(11).getContent());

        // Picking a reply (the third, below the comment's header row) answers its author.
        layout(list);
        // Adapter position 3 is the third reply, because position 0 is the comment's header.
        list.getLayoutManager().findViewByPosition(3).performClick();
        EditText input = page.findViewById(R.id.comment_detail_content);
        assertEquals("对 玩家 回复：", input.getHint().toString());
        input.setText("同意");
        page.findViewById(R.id.comment_detail_commit).performClick();
        // Waits both for a thirteenth reply on the server and for the input to be cleared.
        waitFor(() -> server.storeDetail.replies(commentId).size() == 13 && input.getText().length() == 0);
        StoreDetailEndpoints.Reply sent = server.storeDetail.replies(commentId).get(12);
        assertEquals(me, sent.userId);
        assertEquals(fan, sent.targetUserId);
        assertEquals("同意", sent.content);
        assertEquals(page.getString(R.string.reply_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void theNewestFirstOrderStartsFromTheLastFloorAndAnEmptyReplyIsRefused() throws Exception {
        CommentDetailActivity page = open();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitFor(() -> replies(list).size() == 10);
        // The sequence toggle reloads newest first, so reply 12, at floor 12, leads the list.
        page.findViewById(R.id.tv_positive_sequence).performClick();
        waitFor(() -> "回复12".equals(replies(list).get(0).getContent()));
        assertEquals(12, replies(list).get(0).getLevel());

        ((EditText) page.findViewById(R.id.comment_detail_content)).setText("   ");
        page.findViewById(R.id.comment_detail_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.comment_content_null), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(12, server.storeDetail.replies(commentId).size());
        assertTrue(page.findViewById(R.id.comment_item_report).getVisibility() == View.VISIBLE);
    }
}
