/*
 * Drives the comment-posting and comment-reporting screens under Robolectric against a local
 * AppServer that is started before each test, with a user signed in whose id is kept for later
 * checks. Each test builds its activity from an Intent and types and taps through real views. It
 * then waits with waitFor for the asynchronous result before reading the comments or reports the
 * server recorded. stopServer signs the user out before it stops the server.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.pellanix.stubserver.StoreDetailEndpoints;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;
import com.torvenix.pellanix.widget.RatingBar;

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
import java.util.function.BooleanSupplier;

/**
 * Posting a comment with a score on an app (PostCommentActivity) and reporting a comment
 * (CommentReportActivity), against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentPostAndReportTest {

    /**
     * A new server is started in startServer and stopped in stopServer, so no comment or report
     * carries over from one test to the next.
     */
    private AppServer server;
    /**
     * Id of the signed-in reader. The posting test expects it as the comment's userId, and the
     * reporting test expects it as the report's userId.
     */
    private long me;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        me = UserAccountTestSupport.signIn(server, "读者");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    /**
     * Polls the condition up to 200 times, sleeping 50 ms and draining the main looper after each
     * miss, so that work posted to the main thread gets to run. That bounds the wait at about 200
     * × 50 ms = 10 s. A last idle and an assertion follow, so a condition that never holds fails
     * the test instead of returning quietly.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Opens the posting screen for app 12, named 星际, with an empty icon. setup() takes the
     * activity through create, start and resume, so its views exist when it is returned.
     */
    private PostCommentActivity openPostComment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCommentActivity.class)
                .putExtra("appId", 12).putExtra("icon", "").putExtra("name", "星际");
        return Robolectric.buildActivity(PostCommentActivity.class, intent).setup().get();
    }

    @Test
    public void aScoredCommentIsPostedOnTheAppAndTheScreenReturns3003() throws Exception {
        PostCommentActivity post = openPostComment();
        assertEquals("星际", ((TextView) post.findViewById(R.id.app_name)).getText().toString());

        RatingBar rating = post.findViewById(R.id.post_comment_rating);
        // Taps the fourth star (index 3), which the assertions below expect to be stored as score
        // 4.
        rating.getChildAt(3).performClick();
        ((EditText) post.findViewById(R.id.post_comment_content)).setText("画面 很好");
        post.findViewById(R.id.post_comment_commit).performClick();
        // The screen finishing is the sign that the post went through.
        waitFor(post::isFinishing);

        List<StoreDetailEndpoints.Comment> comments = server.storeDetail.comments();
        assertEquals(1, comments.size());
        assertEquals("app", comments.get(0).targetType);
        assertEquals(12, comments.get(0).targetId);
        assertEquals(me, comments.get(0).userId);
        assertEquals(4, comments.get(0).score);
        assertEquals("画面 很好", comments.get(0).content);
        // 3003 is the result code the screen hands back to its caller after a successful post.
        assertEquals(3003, shadowOf(post).getResultCode());
    }

    @Test
    public void emptyOrNumericTextIsRefusedBeforeAnyRequest() throws Exception {
        // A text of three spaces counts as empty and gets the empty-content toast. The idle below
        // lets the toast show before it is read.
        PostCommentActivity post = openPostComment();
        ((EditText) post.findViewById(R.id.post_comment_content)).setText("   ");
        post.findViewById(R.id.post_comment_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(post.getString(R.string.comment_content_null), ShadowToast.getTextOfLatestToast());

        PostCommentActivity again = openPostComment();
        ((EditText) again.findViewById(R.id.post_comment_content)).setText("12 345");
        again.findViewById(R.id.post_comment_commit).performClick();
        // Digits with a space are refused as well. The 300 ms pause gives any request that had
        // been sent time to reach the server, so the empty comment list below shows that none was
        // sent.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(again.isFinishing());
        assertTrue(server.storeDetail.comments().isEmpty());
    }

    /**
     * Measures and lays out the list at 1080 × 1920 so the layout manager creates row views. A
     * RecyclerView that has not been laid out has no children, and findViewByPosition would return
     * null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void aCommentIsReportedForTheOneReasonPickedLast() throws Exception {
        // The comment to report belongs to a separate author, 作者, so the screen's author line can
        // be checked against it. The returned id is what the screen receives as commentId.
        int id = server.storeDetail.addComment("app", 12, server.userAccount.addUser("作者", "secret09", null), "刷屏内容", 1);
        server.sandbox.addReason("广告");
        server.sandbox.addReason("辱骂");
        CommentReportActivity report = Robolectric.buildActivity(CommentReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentReportActivity.class).putExtra("commentId", id))
                .setup().get();
        RecyclerView reasons = report.findViewById(R.id.recycler_reason);
        TextView author = report.findViewById(R.id.tv_user_name);
        // Both reasons and the comment's author load asynchronously, and a tap made before the
        // list has its two rows would hit no row.
        waitFor(() -> reasons.getAdapter().getItemCount() == 2 && "作者".contentEquals(author.getText()));

        // Nothing picked: refused on the screen.
        report.findViewById(R.id.release).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(server.storeDetail.reports.isEmpty());
        assertFalse(report.isFinishing());

        // Picking row 0 and then row 1 leaves only row 1 checked. The reasons act as a single
        // choice, and the last pick is the one reported.
        row(reasons, 0).performClick();
        ShadowLooper.idleMainLooper();
        row(reasons, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(((CheckBox) row(reasons, 0).findViewById(R.id.cb_report)).isChecked());
        assertTrue(((CheckBox) row(reasons, 1).findViewById(R.id.cb_report)).isChecked());
        ((EditText) report.findViewById(R.id.report_et)).setText("多次发布");
        // Keeps more than a second between the refused tap on release and the tap that should
        // send.
        Thread.sleep(1100);
        report.findViewById(R.id.release).performClick();
        waitFor(report::isFinishing);

        assertEquals(1, server.storeDetail.reports.size());
        // The report's fields are compared as strings, so the numeric ids go through
        // String.valueOf.
        assertEquals(String.valueOf(id), server.storeDetail.reports.get(0).get("commentId"));
        assertEquals("辱骂", server.storeDetail.reports.get(0).get("content"));
        assertEquals("多次发布", server.storeDetail.reports.get(0).get("supplementalReason"));
        assertEquals(String.valueOf(me), server.storeDetail.reports.get(0).get("userId"));
    }
}
