/*
 * Opens VideoFromCommentActivity through its ARouter route with a video id, as comment lists do,
 * against a stub server with one seeded video and one comment. open captures the intent the router
 * starts from the application's shadow, launches it, and waits for the author name so the details
 * have loaded. Tests then drive the comment box, the comment button, the like and the follow
 * buttons, checking both the views and the server. The viewer is signed in before each test and
 * signed out after it.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.stubserver.AppServer;
import com.torvenix.gamevideo.mvp.view.activity.GVCommentActivity;
import com.torvenix.gamevideo.mvp.view.activity.VideoFromCommentActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A video's own page, opened by its route as the comment lists and jump rules open it. */
@RunWith(RobolectricTestRunner.class)
public class VideoFromCommentActivityTest {

    private AppServer server;
    private long me;
    private long xiaoming;

    @Before
    public void startServer() throws Exception {
        server = GameVideoTestSupport.startServer(s -> {
            // Video 42 by 小明 starts with 9 likes and 20 in tips, plus one comment by its author.
            xiaoming = s.userAccount.addUser("小明", "secret", null);
            s.gameVideo.addVideo(42, xiaoming, "一局精彩的对战", "77", "星际游戏", 9, 20);
            s.gameVideo.setVideoFile(42, "", 720, 1280);
            s.gameVideo.addComment("42", xiaoming, "大家来看看吧", 0);
        });
        me = UserAccountTestSupport.signIn(server, "viewer");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    private VideoFromCommentActivity open() throws Exception {
        // Navigating with the application context starts the activity on the application, so the
        // started intent is read from there.
        ARouter.getInstance().build("/activity/VideoFromCommentActivity").withString("id", "42")
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoFromCommentActivity.class.getName(), started.getComponent().getClassName());
        VideoFromCommentActivity activity = GameVideoTestSupport.open(VideoFromCommentActivity.class, started);
        TextView author = activity.findViewById(R.id.gv_videofmc_detail_author_name);
        GameVideoTestSupport.await(() -> author.getText().length() > 0);
        return activity;
    }

    private static String text(VideoFromCommentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVideoAndSendsAComment() throws Exception {
        VideoFromCommentActivity activity = open();
        assertEquals("小明", text(activity, R.id.gv_videofmc_detail_author_name));
        assertEquals("一局精彩的对战", text(activity, R.id.gv_videofmc_detail_describe));
        assertEquals("星际游戏", text(activity, R.id.gv_videofmc_detail_game_name));
        assertEquals("9", text(activity, R.id.gv_videofmc_detail_starnum));
        // The comment count is "1", from the single seeded comment.
        assertEquals("1", text(activity, R.id.gv_videofmc_detail_commentnum));
        assertEquals("20", text(activity, R.id.gv_videofmc_detail_shangnum));

        EditText input = activity.findViewById(R.id.ed_gv_videofmc_comment);
        input.setText("这局打得太好了");
        activity.findViewById(R.id.img_gv_videofmc_comment).performClick();
        // The input is cleared once the comment is accepted, which marks the send as finished.
        GameVideoTestSupport.await(() -> input.getText().length() == 0);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Index 0 is the seeded comment, so the new one is at index 1.
        assertEquals("这局打得太好了", server.gameVideo.comments("42").get(1).get("content").getAsString());

        // The comment button opens the video's comments.
        activity.findViewById(R.id.gv_videofmc_detail_comment).performClick();
        // A condition that never holds runs the full 200 rounds, about ten seconds of looper
        // idling, so the click can settle before the intent is read.
        GameVideoTestSupport.await(() -> false);
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(GVCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("42", comments.getStringExtra("video_id"));
        // commentType "videoFrom" tells the comment screen where it was opened from.
        assertEquals("videoFrom", comments.getStringExtra("commentType"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        VideoFromCommentActivity activity = open();
        activity.findViewById(R.id.img_gv_videofmc_comment).performClick();
        // Idles the looper the full time, so any send that was started would have finished.
        GameVideoTestSupport.await(() -> false);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // Still only the seeded comment on the server.
        assertEquals(1, server.gameVideo.comments("42").size());
    }

    @Test
    public void likesTheVideoAndFollowsItsAuthor() throws Exception {
        VideoFromCommentActivity activity = open();
        View follow = activity.findViewById(R.id.gv_videofmc_detail_author_gz);
        // The viewer does not follow 小明, so the follow button shows.
        assertEquals(View.VISIBLE, follow.getVisibility());

        activity.findViewById(R.id.gv_videofmc_detail_star).performClick();
        // Likes go from 9 to 10, and the star is left selected.
        GameVideoTestSupport.await(() -> "10".equals(text(activity, R.id.gv_videofmc_detail_starnum)));
        assertEquals("10", text(activity, R.id.gv_videofmc_detail_starnum));
        assertEquals(10, server.gameVideo.videoLikes(42));
        assertTrue(activity.findViewById(R.id.gv_videofmc_detail_star).isSelected());

        follow.performClick();
        // After following, the button becomes INVISIBLE rather than GONE.
        GameVideoTestSupport.await(() -> follow.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, follow.getVisibility());
        assertTrue(server.userAccount.follows(me, xiaoming));
    }
}
