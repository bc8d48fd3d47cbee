package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.torvenix.gamevideo.mvp.view.activity.PlayerHomeActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A player's released videos, as the player's home page shows them (its userId extra): the list, and liking one. */
@RunWith(RobolectricTestRunner.class)
public class PlayerIssueFragmentTest {

    private AppServer server;
    private long author;

    @Before
    public void startServer() throws Exception {
        server = GameVideoTestSupport.startServer(s -> {
            author = s.userAccount.addUser("作者", "secret", null);
            s.gameVideo.addVideo(1, author, "第一关", "77", "星际游戏", 3, 0);
            s.gameVideo.addVideo(2, 9, "别人的", "77", "星际游戏", 0, 0);
            s.gameVideo.addVideo(3, author, "漂移", "88", "赛车游戏", 6, 0);
        });
        UserAccountTestSupport.signIn(server, "viewer");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) GameVideoTestSupport.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePlayersVideosNewestFirstAndLikesOne() throws Exception {
        // As a video's author opens the player's home page.
        PlayerHomeActivity home = GameVideoTestSupport.open(PlayerHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerHomeActivity.class)
                        .putExtra("userId", String.valueOf(author)).putExtra("position", 0).putExtra("jump_source", 1));
        RecyclerView list = home.findViewById(R.id.rv_gv_issue_released);
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("赛车游戏", text(list, 0, R.id.tv_gv_released_item_appname));
        assertEquals("星际游戏", text(list, 1, R.id.tv_gv_released_item_appname));

        GameVideoTestSupport.row(list, 1).findViewById(R.id.rl_gv_released_item_praisenum).performClick();
        GameVideoTestSupport.await(() -> "4".equals(text(list, 1, R.id.tv_gv_released_item_praisenum)));
        assertEquals("4", text(list, 1, R.id.tv_gv_released_item_praisenum));
        assertEquals(4, server.gameVideo.videoLikes(1));
    }
}
