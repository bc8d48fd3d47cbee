/*
 * Drives the comment screen for video 42 against a stub server seeded with one hot comment, two
 * ordinary ones and a tag. open() starts the screen with the video id, position and comment-type
 * extras, then waits until the all-comments list holds the two ordinary comments; each test needs
 * that before it acts. The tests post a comment and catch the count event it sends over EventBus,
 * and check that a too-short comment is refused before it reaches the server. They also reply to a
 * tapped comment and praise it, checking both the rows and the server's stored comments.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellanix.stubserver.AppServer;
import com.torvenix.gamevideo.event.ReleaseCommentEvent;
import com.torvenix.gamevideo.mvp.view.activity.GVCommentActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The comments of a video, as a released video of the user's list opens them. */
@RunWith(RobolectricTestRunner.class)
public class GVCommentActivityTest {

    private AppServer server;
    private int ordinaryId;
    private long me;

    /** Collects the comment counts the screen reports back to the list it came from. */
    public static class Counts {
        /**
         * Each ReleaseCommentEvent received while registered adds its comment count here, in the
         * order received.
         */
        final List<Integer> counts = new ArrayList<>();

        @Subscribe
        public void onCount(ReleaseCommentEvent event) {
            counts.add(event.getCommentNum());
        }
    }

    @Before
    public void startServer() throws Exception {
        server = GameVideoTestSupport.startServer(s -> {
            // Xiaoming's nick becomes the reply hint and the reply's target user checked later.
            long xiaoming = s.userAccount.addUser("小明", "secret", null);
            // Seeded with 12 praises; it is the only comment the hot list shows, while those
            // seeded with 0 and 1 go to the all list.
            s.gameVideo.addComment("42", xiaoming, "热门的评论", 12);
            // The id is kept so the last test can confirm that the praised stored comment is this
            // one.
            ordinaryId = s.gameVideo.addComment("42", xiaoming, "第一条普通评论", 0);
            s.gameVideo.addCommentTag("42", "好玩");
        });
        me = UserAccountTestSupport.signIn(server, "commenter");
        // Added after sign-in, so it belongs to the commenter; as the newest comment it is row 0
        // of the all list.
        server.gameVideo.addComment("42", me, "第二条普通评论", 1);
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    private GVCommentActivity open() throws Exception {
        GVCommentActivity activity = GameVideoTestSupport.open(GVCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GVCommentActivity.class)
                        .putExtra("video_id", "42").putExtra("position", "0").putExtra("commentType", "myplayRelese"));
        RecyclerView all = activity.findViewById(R.id.gv_comment_all_rv);
        // The adapter can be unset right after start and the list fills asynchronously, so the
        // adapter is checked for null before its count.
        GameVideoTestSupport.await(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 2);
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsHotAndOtherCommentsAndPostsOne() throws Exception {
        GVCommentActivity activity = open();
        RecyclerView hot = activity.findViewById(R.id.gv_comment_hot_rv);
        RecyclerView all = activity.findViewById(R.id.gv_comment_all_rv);
        // The count covers all three seeded comments, the hot one included, not just the two rows
        // of the all list.
        assertEquals("3条评论", ((TextView) activity.findViewById(R.id.gv_comment_all_count)).getText().toString());
        assertEquals(1, hot.getAdapter().getItemCount());
        assertEquals("热门的评论", text(GameVideoTestSupport.row(hot, 0), R.id.gv_comment_item_content));
        // Newest first.
        assertEquals("第二条普通评论", text(GameVideoTestSupport.row(all, 0), R.id.gv_comment_item_content));

        Counts counts = new Counts();
        // Registered just around the send and unregistered in finally, so a failing wait does not
        // leave the collector on the default bus.
        EventBus.getDefault().register(counts);
        try {
            ((EditText) activity.findViewById(R.id.gv_input_comment_edit)).setText("这个视频拍得真好看");
            activity.findViewById(R.id.gv_input_comment_send).performClick();
            GameVideoTestSupport.await(() -> all.getAdapter().getItemCount() == 3);
        } finally {
            EventBus.getDefault().unregister(counts);
        }
        assertEquals("这个视频拍得真好看", text(GameVideoTestSupport.row(all, 0), R.id.gv_comment_item_content));
        // Stored comments keep insertion order: index 1 is the first ordinary comment and index 3
        // is the one just posted.
        List<JsonObject> stored = server.gameVideo.comments("42");
        assertEquals(String.valueOf(me), stored.get(3).get("user_id").getAsString());
        // The input is cleared after a successful send.
        assertEquals("", ((EditText) activity.findViewById(R.id.gv_input_comment_edit)).getText().toString());
        // The released list is told the video's new count.
        assertEquals(4, (int) counts.counts.get(0));
    }

    @Test
    public void aCommentOfFewerThanFiveCharactersIsNotSent() throws Exception {
        GVCommentActivity activity = open();
        ((EditText) activity.findViewById(R.id.gv_input_comment_edit)).setText("好 看");
        activity.findViewById(R.id.gv_input_comment_send).performClick();
        // The condition is always false, so this call only lets pending work run before the toast
        // and the server count are checked.
        GameVideoTestSupport.await(() -> false);
        // "好 看" is three characters counting the space, fewer than the five the screen asks for.
        assertEquals("评论内容不能为空或小于5个字", ShadowToast.getTextOfLatestToast());
        // Still the three seeded comments, so nothing was sent.
        assertEquals(3, server.gameVideo.comments("42").size());
    }

    @Test
    public void repliesToATappedCommentAndPraisesIt() throws Exception {
        GVCommentActivity activity = open();
        RecyclerView all = activity.findViewById(R.id.gv_comment_all_rv);
        // Row 1 is the older ordinary comment, written by xiaoming.
        View older = GameVideoTestSupport.row(all, 1);
        older.performClick();
        EditText input = activity.findViewById(R.id.gv_input_comment_edit);
        // Tapping a row makes the next send a reply to that row's author, shown as the input hint.
        assertEquals("@小明", input.getHint().toString());

        input.setText("谢谢你的分享呀");
        activity.findViewById(R.id.gv_input_comment_send).performClick();
        // Waits for both the stored reply and the reload; the list keeps two rows because the
        // reply nests inside its comment's row.
        GameVideoTestSupport.await(() -> server.gameVideo.comments("42").get(1).getAsJsonArray("replys").size() == 1
                && all.getAdapter().getItemCount() == 2);
        JsonObject reply = server.gameVideo.comments("42").get(1).getAsJsonArray("replys").get(0).getAsJsonObject();
        assertEquals("谢谢你的分享呀", reply.get("content").getAsString());
        assertEquals("小明", reply.get("to_user_nick").getAsString());
        // Row 1 can be missing while the list rebinds, so it is checked for null before its reply
        // container is read.
        GameVideoTestSupport.await(() -> GameVideoTestSupport.row(all, 1) != null
                && ((android.view.ViewGroup) GameVideoTestSupport.row(all, 1).findViewById(R.id.gv_comment_item_replies)).getChildCount() == 1);
        // A reply line reads the replier's nick, a full-width colon, then the reply text.
        assertEquals("commenter：谢谢你的分享呀", ((TextView) ((android.view.ViewGroup) GameVideoTestSupport.row(all, 1)
                .findViewById(R.id.gv_comment_item_replies)).getChildAt(0)).getText().toString());

        TextView praise = GameVideoTestSupport.row(all, 1).findViewById(R.id.gv_comment_item_praise);
        praise.performClick();
        // contentEquals compares against the CharSequence from getText directly, without
        // converting it to a String.
        GameVideoTestSupport.await(() -> "1".contentEquals(((TextView) GameVideoTestSupport.row(all, 1)
                .findViewById(R.id.gv_comment_item_praise)).getText()));
        assertTrue(GameVideoTestSupport.row(all, 1).findViewById(R.id.gv_comment_item_praise).isSelected());
        assertEquals(1, server.gameVideo.comments("42").get(1).get("praise_num").getAsInt());
        // Confirms that the praised stored comment is the seeded ordinary one.
        assertEquals(ordinaryId, server.gameVideo.comments("42").get(1).get("id").getAsInt());
        // The praise is kept in the one like table.
        assertTrue(server.forumTopic.liked(me, "videoComment", String.valueOf(ordinaryId)));
    }
}
