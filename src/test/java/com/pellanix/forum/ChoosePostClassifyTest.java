/*
 * Drives the post editor for board "3" against the server replacement. setUp signs a user in and
 * gives the board two post classifies. The test opens the classify picker from the editor, picks
 * the second row and hands the picker's result back to the editor by hand. It then submits a post
 * and checks the classify id the server stored. tearDown signs out before stopping the server, the
 * reverse of setUp.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.forum.richeditor.RichEditor;
import com.pellanix.forum.ui.AddDiscussActivity;
import com.pellanix.forum.ui.ChoosePostClassifyActivity;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;
import com.torvenix.pellanix.widget.BamenActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Boards job: the post editor offers its board's post classifies; the one chosen goes with the post. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePostClassifyTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // ForumServer.start retries while the port is taken, so setUp can block until another run
        // frees it.
        server = ForumServer.start();
        UserAccountTestSupport.signIn(server, "writer");
        // Classify ids "1" and "2" under board "3", the board the editor intent names below; the
        // test expects the picker to list them in this order, so row 1 is "闲聊" with id "2".
        server.forumPost.addPostClass("3", "1", "攻略");
        server.forumPost.addPostClass("3", "2", "闲聊");
    }

    @After
    public void tearDown() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void theChosenClassifyIsShownAndPublished() {
        // As a board's page starts the editor for its board.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDiscussActivity.class);
        // forumId picks the board whose classifies the editor offers; it has to match the "3"
        // given to addPostClass.
        intent.putExtra("forumId", "3");
        intent.putExtra("forumName", "攻略区");
        AddDiscussActivity editor = Robolectric.buildActivity(AddDiscussActivity.class, intent).setup().get();
        View row = editor.findViewById(R.id.linear_select_post);
        // The row is clicked only after it becomes visible; AddDiscussTest.waitFor does the
        // polling.
        AddDiscussTest.waitFor(() -> row.getVisibility() == View.VISIBLE);
        row.performClick();

        ShadowActivity shadow = Shadows.shadowOf(editor);
        // Robolectric records activities started for a result instead of running them, so the
        // picker is built from the recorded intent with whatever extras the editor put on it.
        Intent choose = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ChoosePostClassifyActivity.class.getName(), choose.getComponent().getClassName());
        ChoosePostClassifyActivity classify = Robolectric.buildActivity(ChoosePostClassifyActivity.class, choose).setup().get();
        RecyclerView list = classify.findViewById(R.id.recycler_view);
        // Measuring and laying out at 1080x1920 gives the RecyclerView a size, so it creates child
        // views; without it getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("闲聊", ((TextView) list.getChildAt(1).findViewById(R.id.radio_title)).getText().toString());
        list.getChildAt(1).performClick();
        ((BamenActionBar) classify.findViewById(R.id.id_bab_activity_actionBar)).getRightTitle().performClick();
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent reach the editor through receiveResult, keyed by the original request
        // intent.
        shadow.receiveResult(choose, Shadows.shadowOf(classify).getResultCode(), Shadows.shadowOf(classify).getResultIntent());
        assertEquals("闲聊", ((TextView) editor.findViewById(R.id.tv_post_type)).getText().toString());

        ((EditText) editor.findViewById(R.id.add_discuss_title)).setText("组队");
        ((RichEditor) editor.findViewById(R.id.add_discuss_content)).setHtml("晚上一起");
        editor.findViewById(R.id.add_discuss_submit).performClick();
        AddDiscussTest.waitFor(() -> !server.forumPost.posts().isEmpty());
        // The stored class_id must be "2", the id of "闲聊" from setUp, so the choice travels with
        // the post and not only to the label.
        assertEquals("2", server.forumPost.posts().get(0).get("class_id").getAsString());
    }
}
