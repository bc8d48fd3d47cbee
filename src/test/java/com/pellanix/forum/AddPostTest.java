/*
 * Drives the comment screen under Robolectric against a stub forum server: each test seeds posts,
 * builds the screen with a post id as its caller would, fills the rich editor and taps send, then
 * reads what the server stored. The first test links an app through the app-picker result and
 * follows the comment onto the post's page. The second saves a draft with a linked app, sends a
 * comment on a different post, and reopens the draft to check the app is still there. setUp and
 * tearDown pair sign-in with sign-out and a server stop, so no test sees another's account or
 * data.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellanix.forum.richeditor.RichEditor;
import com.pellanix.forum.ui.AddPostActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Posting job: a comment is written on a post and sent, with an app linked in it. */
@RunWith(RobolectricTestRunner.class)
public class AddPostTest {
    /**
     * Started fresh for each test; tests seed it and read back from it directly rather than
     * through the app.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before signIn, which takes it as an argument.
        server = ForumServer.start();
        UserAccountTestSupport.signIn(server, "aqiang");
    }

    @After
    public void tearDown() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void aCommentWithALinkedAppIsSentToThePost() {
        // addPost returns the new post's id, the one key shared by the screen's extra, the
        // server's comment store and the topic page below.
        String postId = server.forumPost.addPost(7, "3", "求攻略", "第三关怎么过");
        // As the post screen starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPostActivity.class);
        // The extra carries the post id that the comment is attached to.
        intent.putExtra(AddPostActivity.FID_EXTRA, postId);
        AddPostActivity activity = Robolectric.buildActivity(AddPostActivity.class, intent).setup().get();

        ((RichEditor) activity.findViewById(R.id.add_post_content)).setHtml("先升级装备");
        // The app button opens the app search; the app picked there is linked in the comment.
        activity.findViewById(R.id.add_discuss_apps).performClick();
        // The app button must have started a screen for a result; a null here would throw. Its
        // intent is kept so the result is delivered against that same request.
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putExtra("app_id", "12").putExtra("app_name", "星际远征");
        // Delivers the picked app as if the search screen had returned RESULT_OK with the app_id
        // and app_name extras.
        Shadows.shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, picked);
        ShadowLooper.idleMainLooper(); // the tool buttons take one tap per pass of the main thread
        activity.findViewById(R.id.add_post_submit).performClick();

        // Sending answers on another thread, so the test polls until the screen finishes.
        AddDiscussTest.waitFor(() -> activity.isFinishing());
        // The post had no comments before, so the first one is the comment just sent.
        JsonObject comment = server.forumTopic.commentsOf(postId).get(0);
        assertEquals(postId, comment.get("b_post_id").getAsString());
        // The stored text is the editor text followed by an "[app]" mark, while the app itself
        // travels in list_b_app.
        assertEquals("先升级装备[app]", comment.get("comment_user_content").getAsString());
        JsonObject app = comment.getAsJsonArray("list_b_app").get(0).getAsJsonObject();
        assertEquals("12", app.get("app_id").getAsString());
        assertEquals("星际远征", app.get("name").getAsString());
        // The post's comment count, kept as a string, went from none to 1.
        assertEquals("1", server.forumPost.posts().get(0).get("comment_num").getAsString());
        assertEquals(1001, Shadows.shadowOf(activity).getResultCode());

        // The post's page shows the comment under the post.
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("topicId", postId)).setup().get();
        RecyclerView list = topic.findViewById(R.id.recyclerView);
        // Each pass lays the list out through row so its children exist, and waits for a third row
        // that has a nickname view.
        AddDiscussTest.waitFor(() -> {
            BoardTestSupport.row(list, 0);
            return list.getAdapter().getItemCount() >= 3 && list.getChildAt(2) != null
                    && list.getChildAt(2).findViewById(R.id.tv_user_nick) != null;
        });
        assertEquals("aqiang", ((TextView) list.getChildAt(2).findViewById(R.id.tv_user_nick)).getText().toString());
    }

    @Test
    public void aDraftKeepsItsLinkedAppWhenACommentIsSentOnAnotherPost() {
        // Two posts: the draft is written on the first, and a plain comment is sent on the second.
        String draftPost = server.forumPost.addPost(7, "3", "求攻略", "第三关怎么过");
        String otherPost = server.forumPost.addPost(7, "3", "组队", "今晚一起");
        // A comment with a linked app is left, and kept as a draft.
        AddPostActivity draft = open(draftPost);
        ((RichEditor) draft.findViewById(R.id.add_post_content)).setHtml("先升级装备");
        draft.findViewById(R.id.add_discuss_apps).performClick();
        Intent pick = Shadows.shadowOf(draft).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(draft).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra("app_id", "12").putExtra("app_name", "星际远征"));
        ShadowLooper.idleMainLooper();
        // Going back with unsent text opens a dialog instead of leaving at once.
        draft.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bcl_dialog_right).performClick(); // 保存
        // Lets the save and the finish run on the main thread before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(draft.isFinishing());

        // A comment is sent on another post.
        AddPostActivity other = open(otherPost);
        ((RichEditor) other.findViewById(R.id.add_post_content)).setHtml("算我一个");
        other.findViewById(R.id.add_post_submit).performClick();
        AddDiscussTest.waitFor(() -> other.isFinishing());
        // The second post's first comment holds exactly the editor text, with no app mark.
        assertEquals("算我一个", server.forumTopic.commentsOf(otherPost).get(0).get("comment_user_content").getAsString());

        // The draft comes back with its app.
        String html = ((RichEditor) open(draftPost).findViewById(R.id.add_post_content)).getHtml();
        // The reopened editor for the first post must hold both the text and the app's id and name
        // attributes; the HTML is the failure message.
        assertTrue(html, html.contains("先升级装备") && html.contains("data-app-id=\"12\"")
                && html.contains("data-app-name=\"星际远征\""));
    }

    /** As the post screen starts it. */
    private static AddPostActivity open(String postId) {
        // Builds the screen the same way the first test does, with the post id as the only extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPostActivity.class);
        intent.putExtra(AddPostActivity.FID_EXTRA, postId);
        return Robolectric.buildActivity(AddPostActivity.class, intent).setup().get();
    }
}
