/*
 * Opens PlayerHomeActivity with a player's id, as a video's author link does, while a viewer is
 * signed in. It checks three things: that only that player's videos are listed, that a like is
 * counted, and what the tip screen receives. openHome builds the intent, and the seeded server and
 * sign-in are reset around every test. Tip clicks are read back from the activity's next started
 * intent rather than by launching GVShangActivity.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellanix.forum.DressUpTest;
import com.pellanix.stubserver.AppServer;
import com.torvenix.gamevideo.mvp.view.activity.GVShangActivity;
import com.torvenix.gamevideo.mvp.view.activity.PlayerHomeActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A player's home page as a video's author opens it (its userId extra): the player's nick, the released videos, liking one, tipping one. */
@RunWith(RobolectricTestRunner.class)
public class PlayerIssueFragmentTest {

    private AppServer server;
    /**
     * Id of the player whose home page is opened; it is assigned inside the server setup callback.
     */
    private long author;

    @Before
    public void startServer() throws Exception {
        server = GameVideoTestSupport.startServer(s -> {
            author = s.userAccount.addUser("作者", "secret", null);
            s.gameVideo.addVideo(1, author, "第一关", "77", "星际游戏", 3, 0);
            // Video 2 belongs to user 9, so the author's list holds only videos 1 and 3.
            s.gameVideo.addVideo(2, 9, "别人的", "77", "星际游戏", 0, 0);
            s.gameVideo.addVideo(3, author, "漂移", "88", "赛车游戏", 6, 0);
        });
        // The viewer is signed in after the server starts, because signIn needs the running
        // server.
        UserAccountTestSupport.signIn(server, "viewer");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    /** As a video's author opens the player's home page. */
    private PlayerHomeActivity openHome() {
        return GameVideoTestSupport.open(PlayerHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerHomeActivity.class)
                        .putExtra("userId", String.valueOf(author)).putExtra("position", 0).putExtra("jump_source", 1));
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) GameVideoTestSupport.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePlayersVideosNewestFirstAndLikesOne() throws Exception {
        // The author's own like raises video 1 from 3 to 4 on the server; the viewer's click below
        // is still counted as a new like, giving 5.
        server.gameVideo.praise(author, 1); // the player's own like is not the viewer's
        PlayerHomeActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.rv_gv_issue_released);
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        // Video 3 (赛车游戏) is newer than video 1, so it comes first.
        assertEquals("赛车游戏", text(list, 0, R.id.tv_gv_released_item_appname));
        assertEquals("星际游戏", text(list, 1, R.id.tv_gv_released_item_appname));

        GameVideoTestSupport.row(list, 1).findViewById(R.id.rl_gv_released_item_praisenum).performClick();
        GameVideoTestSupport.await(() -> "5".equals(text(list, 1, R.id.tv_gv_released_item_praisenum)));
        assertEquals("5", text(list, 1, R.id.tv_gv_released_item_praisenum));
        assertEquals(5, server.gameVideo.videoLikes(1));
    }

    @Test
    public void showsThePlayersNickWhichATipOnTheirVideoCarries() throws Exception {
        PlayerHomeActivity home = openHome();
        TextView nick = home.findViewById(R.id.gv_player_home_nick);
        RecyclerView list = home.findViewById(R.id.rv_gv_issue_released);
        // The nick and the list load separately, so the wait covers both.
        GameVideoTestSupport.await(() -> "作者".contentEquals(nick.getText()) && list.getAdapter().getItemCount() == 2);
        assertEquals("作者", nick.getText().toString());

        GameVideoTestSupport.row(list, 0).findViewById(R.id.rl_gv_released_item_rewardnum).performClick();
        // The tip click only records an intent on the shadow, so its extras can be read without
        // starting the tip screen.
        Intent tip = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(GVShangActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("作者", tip.getStringExtra("user_nick"));
        assertEquals("", tip.getStringExtra("head_url"));
    }

    @Test
    public void theHeadFrameThePlayerWearsGoesWithATipOnTheirVideo() throws Exception {
        // Adds a head frame item owned by the author; signing in as the author lets
        // DressUpTest.wear put it on.
        server.forum.addDressUp("1", 1, "金框", DressUpTest.PICTURE, 100, author);
        UserAccountTestSupport.signIn("作者", "secret");
        DressUpTest.wear(server, author, "1");
        PlayerHomeActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.rv_gv_issue_released);
        // headFrameUrl is a static field on PlayerHomeActivity, filled once the player's worn
        // frame loads.
        GameVideoTestSupport.await(() -> PlayerHomeActivity.headFrameUrl != null && list.getAdapter().getItemCount() == 2);
        assertEquals(DressUpTest.PICTURE, PlayerHomeActivity.headFrameUrl);

        GameVideoTestSupport.row(list, 0).findViewById(R.id.rl_gv_released_item_rewardnum).performClick();
        Intent tip = Shadows.shadowOf(home).getNextStartedActivity();
        // The tip intent carries the frame picture under the key "head_fragme_url".
        assertEquals(DressUpTest.PICTURE, tip.getStringExtra("head_fragme_url"));
    }
}
