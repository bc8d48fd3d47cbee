/*
 * Walks the forum post editor through choosing a board, publishing, refusing bad input and keeping
 * a draft, against a forum server started for each test with two boards. Published posts are read
 * back from the server's post and topic stores, and the editor's next screen from the
 * started-activity queue. Results of screens started for a result are passed back by hand with
 * receiveResult. waitFor here pumps the main looper for up to about five seconds but asserts
 * nothing, so a condition that never holds surfaces only in the assertions that follow; AddAppTest
 * uses it too.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.pellanix.forum.richeditor.RichEditor;
import com.pellanix.forum.ui.AddDiscussActivity;
import com.pellanix.forum.ui.ChooseBoradActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Posting job: a post is written in the editor, put in a board and published. */
@RunWith(RobolectricTestRunner.class)
public class AddDiscussTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = ForumServer.start();
        UserAccountTestSupport.signIn(server, "xiaoming");
        server.forumboard.addBoard("3", "攻略区", "攻略交流", null);
        // Board 4, 闲聊区, is the second board and the one the first test picks.
        server.forumboard.addBoard("4", "闲聊区", "随便聊聊", null);
    }

    @After
    public void tearDown() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void aPostWrittenInAChosenBoardIsPublishedAndOpened() {
        // As the find tab starts it, by its route, without a board.
        ARouter.getInstance().build("/ui/AddDiscussActivity").navigation();
        // The route call starts the activity from the application, so the intent is read from the
        // application's shadow.
        Intent start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddDiscussActivity.class.getName(), start.getComponent().getClassName());
        AddDiscussActivity activity = Robolectric.buildActivity(AddDiscussActivity.class, start).setup().get();

        // The board row opens the chooser, which lists the community's boards; the tapped row is handed back.
        activity.findViewById(R.id.choose_borad).performClick();
        Intent choose = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        // Starting for a result also records the intent in the plain started queue; this call
        // drops it, so the later peek and read see only the topic screen.
        Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseBoradActivity.class.getName(), choose.getComponent().getClassName());
        ChooseBoradActivity boards = Robolectric.buildActivity(ChooseBoradActivity.class, choose).setup().get();
        android.support.v7.widget.RecyclerView list = boards.findViewById(R.id.recyclerview);
        // Measured and laid out inside the wait because the board rows arrive from the server.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 2;
        });
        list.getChildAt(1).performClick();
        // Hands the chooser's own result code and intent back to the editor.
        Shadows.shadowOf(activity).receiveResult(choose, Shadows.shadowOf(boards).getResultCode(),
                Shadows.shadowOf(boards).getResultIntent());
        assertEquals("闲聊区", ((TextView) activity.findViewById(R.id.select_borad)).getText().toString());

        ((EditText) activity.findViewById(R.id.add_discuss_title)).setText("新人报到");
        ((RichEditor) activity.findViewById(R.id.add_discuss_content)).setHtml("大家好<br>请多关照");
        activity.findViewById(R.id.add_discuss_submit).performClick();

        // A next started activity appears only after the server has accepted the post.
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        JsonObject post = server.forumPost.posts().get(0);
        assertEquals("新人报到", post.get("post_name").getAsString());
        assertEquals("大家好<br>请多关照", post.get("post_content").getAsString());
        // The chosen board's id, although the editor was opened without a board.
        assertEquals("4", post.get("b_forum_id").getAsString());
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), opened.getComponent().getClassName());
        // The topic screen opens on the new post's id.
        assertEquals(post.get("id").getAsString(), opened.getStringExtra("topicId"));
        assertEquals("新人报到", server.forumTopic.topic(post.get("id").getAsString()).get("post_name").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPublishedPostIsListedInItsBoardAndFoundBySearch() throws Exception {
        // The board lists keep their display mode in a static field; this one reads list rows.
        com.pellanix.forum.ui.adapter.BoradDetailAdapter.viewMode = 1;
        // publish sends the post without waiting; the wait below is for the editor to finish after
        // success.
        AddDiscussActivity activity = publish("4", "闲聊区", "新人报到", "大家好");
        waitFor(activity::isFinishing);

        // Opens board 4 through BoradDetailTest.open and takes its list.
        android.support.v7.widget.RecyclerView board = BoradDetailTest.open("4", "闲聊区").findViewById(R.id.recyclerView);
        // The tool row, the post, the footer.
        BoardTestSupport.await(() -> board.getAdapter() != null && board.getAdapter().getItemCount() == 3
                && BoardTestSupport.row(board, 1) != null);
        assertEquals("新人报到", ((TextView) BoardTestSupport.row(board, 1).findViewById(R.id.tv_post_name)).getText().toString());

        Activity search = Robolectric.buildActivity(com.pellanix.forum.ui.BBSSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.pellanix.forum.ui.BBSSearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.et_bbs_inputKey)).setText("新人");
        search.findViewById(R.id.ib_bbs_search).performClick();
        android.support.v7.widget.RecyclerView found = search.findViewById(R.id.recycler_search_topic);
        // More than one item is required before row 0 is read.
        BoardTestSupport.await(() -> found.getAdapter().getItemCount() > 1 && BoardTestSupport.row(found, 0) != null);
        assertEquals("新人报到", ((TextView) BoardTestSupport.row(found, 0).findViewById(R.id.tv_post_name)).getText().toString());
    }

    @Test
    public void aPostWithoutTitleIsRefused() {
        // Empty title: the refusal shows 请输入标题 and nothing reaches the server.
        AddDiscussActivity activity = publish("3", "攻略区", "", "只有正文");

        waitFor(() -> "请输入标题".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertTrue(server.forumPost.posts().isEmpty());
        // The editor stays open for a title to be entered.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aSignedOutPostIsRefusedWithTheSignInPrompt() {
        // Signing out first makes the editor refuse with 请先登录; tearDown signs out again.
        UserAccountTestSupport.signOut();
        publish("3", "攻略区", "新人报到", "大家好");
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(server.forumPost.posts().isEmpty());
    }

    /** Opens the editor as the board screen's post button starts it, in that board, writes the post and publishes it. */
    private static AddDiscussActivity publish(String forumId, String forumName, String title, String html) {
        // Each call opens a new editor already in the given board, so no chooser is involved; the
        // caller waits for the outcome.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDiscussActivity.class);
        intent.putExtra("forumId", forumId);
        intent.putExtra("forumName", forumName);
        AddDiscussActivity activity = Robolectric.buildActivity(AddDiscussActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.add_discuss_title)).setText(title);
        ((RichEditor) activity.findViewById(R.id.add_discuss_content)).setHtml(html);
        activity.findViewById(R.id.add_discuss_submit).performClick();
        return activity;
    }

    @Test
    public void aDraftKeptOnLeavingIsLoadedAgain() {
        // As an app's page starts it for its board.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDiscussActivity.class);
        // With isLoadDraft false the editor starts empty; the same intent is reused later with it
        // set to true.
        intent.putExtra("isLoadDraft", false);
        intent.putExtra("forumId", "3");
        intent.putExtra("forumName", "攻略区");
        AddDiscussActivity activity = Robolectric.buildActivity(AddDiscussActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.add_discuss_title)).setText("草稿标题");
        ((RichEditor) activity.findViewById(R.id.add_discuss_content)).setHtml("还没写完<br>下次再写");
        // A back press with content asks whether to keep the draft.
        activity.onBackPressed();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bcl_dialog_right).performClick(); // keep the draft
        // One looper pass lets the dialog's choice finish the editor.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        // Choosing to load the draft the next time.
        intent.putExtra("isLoadDraft", true);
        // The fields are read right after setup with no wait, so the draft is expected to be
        // filled in during setup.
        AddDiscussActivity again = Robolectric.buildActivity(AddDiscussActivity.class, intent).setup().get();
        assertEquals("草稿标题", ((EditText) again.findViewById(R.id.add_discuss_title)).getText().toString());
        assertEquals("还没写完<br>下次再写", ((RichEditor) again.findViewById(R.id.add_discuss_content)).getHtml());
    }

    /**
     * Up to 100 rounds of running main-looper work and sleeping 50 ms, stopping early once done
     * holds; an interrupt also ends it. It never fails by itself, so callers assert afterwards
     * where it matters.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
