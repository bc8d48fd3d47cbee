/*
 * Seeds two videos by user 7 and three comments: two by xiaoming and one by user 7. A different
 * user is signed in, and the comment fragment is hosted with xiaoming's id as its userId argument.
 * The list must show only xiaoming's two comments, newest first, each with the title of the video
 * it is on.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.torvenix.gamevideo.mvp.view.fragment.GVCommentFragment;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The comments a user wrote, newest first, each with the video it is on. */
@RunWith(RobolectricTestRunner.class)
public class GVCommentFragmentTest {

    private AppServer server;
    private long xiaoming;

    @Before
    public void startServer() throws Exception {
        server = GameVideoTestSupport.startServer(s -> {
            // Assigned inside the seeding lambda, which cannot write to a local variable, so it is
            // a field.
            xiaoming = s.userAccount.addUser("小明", "secret", null);
            s.gameVideo.addVideo(42, 7, "一局精彩的对战", "77", "星际游戏", 0, 0);
            s.gameVideo.addVideo(43, 7, "新手入门教学", "77", "星际游戏", 0, 0);
            s.gameVideo.addComment("42", xiaoming, "打得真好", 0);
            // Written by user 7, not xiaoming, so it must be missing from the list of 2.
            s.gameVideo.addComment("43", 7, "作者自己的评论", 0);
            s.gameVideo.addComment("43", xiaoming, "学到了很多", 0);
        });
        // The signed-in viewer has no comments, so the rows shown come from the userId argument,
        // not from the session.
        UserAccountTestSupport.signIn(server, "viewer");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void listsTheCommentsTheUserWrote() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GVCommentFragment fragment = new GVCommentFragment();
        Bundle args = new Bundle();
        // The id goes in as a string under "userId", set before the fragment is added so it is
        // there when the fragment starts.
        args.putString("userId", String.valueOf(xiaoming));
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_comments);
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() == 2);

        // Row 0 is xiaoming's last-added comment, on video 43, so the video title shown is 43's.
        View newest = GameVideoTestSupport.row(list, 0);
        assertEquals("学到了很多", ((TextView) newest.findViewById(R.id.tv_gv_my_comment_content)).getText().toString());
        assertEquals("新手入门教学", ((TextView) newest.findViewById(R.id.tv_gv_my_comment_video)).getText().toString());
        assertEquals("打得真好", ((TextView) GameVideoTestSupport.row(list, 1)
                .findViewById(R.id.tv_gv_my_comment_content)).getText().toString());
    }
}
