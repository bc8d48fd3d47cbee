/*
 * Opens GameVideoActivity as the game detail page does, with a game id, a game name, a position
 * and a video id. It checks that the list holds only that game's videos, newest first, and that
 * liking one needs a signed-in user. The stub server is seeded in startServer, and sign-out plus
 * server stop run after each test. open waits for the two rows before any test asserts on them.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.torvenix.gamevideo.mvp.view.activity.GameVideoActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A game's video page as the game's detail page opens it: the game's videos, and liking one. */
@RunWith(RobolectricTestRunner.class)
public class GameVideoActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // Videos 1 and 2 belong to game "77" with 3 and 4 likes; video 3 belongs to game "88" and
        // must be missing from a list of two.
        server = GameVideoTestSupport.startServer(s -> {
            long author = s.userAccount.addUser("作者", "secret", null);
            s.gameVideo.addVideo(1, author, "第一关", "77", "星际游戏", 3, 0);
            s.gameVideo.addVideo(2, author, "第二关", "77", "星际游戏", 4, 0);
            s.gameVideo.setVideoFile(1, "", 720, 1280);
            s.gameVideo.setVideoFile(2, "", 720, 1280);
            s.gameVideo.addVideo(3, author, "别的游戏", "88", "赛车游戏", 0, 0);
        });
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    private RecyclerView open() throws Exception {
        // gvPosition is passed as the string "0", and videoId names video 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameVideoActivity.class)
                .putExtra("gameId", "77").putExtra("gameName", "星际游戏")
                .putExtra("gvPosition", "0").putExtra("videoId", "2");
        GameVideoActivity screen = GameVideoTestSupport.open(GameVideoActivity.class, intent);
        assertEquals("星际游戏", ((TextView) screen.findViewById(R.id.tv_gameVideo_name)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    /**
     * Lays the list out through GameVideoTestSupport.row so that the row exists, then reads one of
     * its text views.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) GameVideoTestSupport.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheGamesVideosNewestFirstAndLikesOne() throws Exception {
        UserAccountTestSupport.signIn(server, "viewer");
        RecyclerView list = open();
        // Video 2 was added after video 1, so newest first puts it at position 0.
        assertEquals("第二关", text(list, 0, R.id.tv_gv_favorite_item_title));
        assertEquals("作者", text(list, 0, R.id.tv_gv_favorite_item_username));
        assertEquals("第一关", text(list, 1, R.id.tv_gv_favorite_item_title));

        GameVideoTestSupport.row(list, 0).findViewById(R.id.rl_gv_favorite_item_likenum).performClick();
        // The wait covers both the server count (4 to 5) and the refreshed row text, because they
        // update at different times.
        GameVideoTestSupport.await(() -> server.gameVideo.videoLikes(2) == 5 && "5".equals(text(list, 0, R.id.tv_gv_favorite_item_likenum)));
        assertEquals(5, server.gameVideo.videoLikes(2));
        assertEquals("5", text(list, 0, R.id.tv_gv_favorite_item_likenum));
    }

    @Test
    public void likeBeforeSigningInIsRefused() throws Exception {
        // Signed out before opening, so the like click should only produce the sign-in toast.
        UserAccountTestSupport.signOut();
        RecyclerView list = open();
        GameVideoTestSupport.row(list, 0).findViewById(R.id.rl_gv_favorite_item_likenum).performClick();
        GameVideoTestSupport.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Video 2 keeps its seeded 4 likes on the server and in its row.
        assertEquals(4, server.gameVideo.videoLikes(2));
        assertEquals("4", text(list, 0, R.id.tv_gv_favorite_item_likenum));
    }
}
