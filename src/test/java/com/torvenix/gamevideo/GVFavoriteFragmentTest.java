/*
 * Seeds three videos and a like by user 6 on video 2, then likes by the signed-in user on videos 3
 * and then 1. The favorites fragment is hosted in a bare activity and must list just the user's
 * two liked videos, with the latest like first. Tapping the like area of the first row takes the
 * like back, and the count drops both on screen and on the server.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.torvenix.gamevideo.mvp.view.fragment.GVFavoriteFragment;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The videos the user liked, as the user's video page hosts them: the list, and taking a like back. */
@RunWith(RobolectricTestRunner.class)
public class GVFavoriteFragmentTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = GameVideoTestSupport.startServer(s -> {
            // Seeded with 3 likes; the user's like in setup brings it to the 4 that the first row
            // shows.
            s.gameVideo.addVideo(1, 8, "第一关", "77", "星际游戏", 3, 0);
            s.gameVideo.addVideo(2, 8, "第二关", "77", "星际游戏", 4, 0);
            s.gameVideo.addVideo(3, 9, "漂移", "88", "赛车游戏", 0, 0);
            // User 6's like on video 2 must not appear in the signed-in user's list.
            s.gameVideo.praise(6, 2);
        });
        long me = UserAccountTestSupport.signIn(server, "viewer");
        server.gameVideo.praise(me, 3);
        // Liked last, so video 1 heads the list even though video 3 was liked first.
        server.gameVideo.praise(me, 1);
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
    public void listsTheLikedVideosLatestFirstAndTakesALikeBack() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GVFavoriteFragment favorites = new GVFavoriteFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, favorites).commitNow();
        RecyclerView list = favorites.getView().findViewById(R.id.rv_favorites);
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        // Only the first three characters are compared, so the check holds whatever follows the
        // title in that view.
        assertEquals("第一关", text(list, 0, R.id.tv_gv_released_item_title).substring(0, 3));
        assertEquals("星际游戏", text(list, 0, R.id.tv_gv_released_item_appname));
        assertEquals("赛车游戏", text(list, 1, R.id.tv_gv_released_item_appname));
        assertEquals("4", text(list, 0, R.id.tv_gv_released_item_praisenum));

        GameVideoTestSupport.row(list, 0).findViewById(R.id.rl_gv_released_item_praisenum).performClick();
        // From 4 to 3: tapping the like area of an already liked video takes the like back.
        GameVideoTestSupport.await(() -> "3".equals(text(list, 0, R.id.tv_gv_released_item_praisenum)));
        assertEquals("3", text(list, 0, R.id.tv_gv_released_item_praisenum));
        // The server count is back to the seeded 3.
        assertEquals(3, server.gameVideo.videoLikes(1));
    }
}
