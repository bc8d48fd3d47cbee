/*
 * Builds search results from JSON through Gson and binds them with the search result adapter into
 * a RecyclerView, set as a bare activity's content. The server is needed only for a signed-in
 * user. A row's title must join the game name and the video title, and its author line must show
 * the nick. Tapping the avatar must start the author's player home page for another author, but
 * start nothing for the signed-in user's own video.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellanix.stubserver.AppServer;
import com.torvenix.gamevideo.bean.GVSearchVideoBean;
import com.torvenix.gamevideo.mvp.view.activity.PlayerHomeActivity;
import com.torvenix.gamevideo.mvp.view.adapter.GVMySearchResultAdapter;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Videos a search found: each shows its game's name before its title; its author's avatar opens the author's page. */
@RunWith(RobolectricTestRunner.class)
public class GVMySearchResultAdapterTest {

    private AppServer server;

    @After
    public void signOut() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    private static GVSearchVideoBean video(int id, String user, String app, String title) {
        // Values are spliced into a JSON string, so they must hold no quotes or backslashes. The
        // nick is 作者 followed by the user id; for example, user 8 gives 作者8.
        return new Gson().fromJson("{\"id\":" + id + ",\"video_user_id\":\"" + user + "\",\"video_user_nick\":\"作者" + user
                + "\",\"app_name\":\"" + app + "\",\"title\":\"" + title + "\",\"width\":\"720\",\"height\":\"1280\","
                + "\"is_praise\":\"0\",\"like_num\":3,\"share_num\":\"1\"}", GVSearchVideoBean.class);
    }

    @Test
    public void showsEachVideoUnderItsGameAndOpensOtherAuthorsPages() throws Exception {
        // Nothing is seeded; the server serves only the sign-in.
        server = GameVideoTestSupport.startServer(s -> { });
        long me = UserAccountTestSupport.signIn(server, "searcher");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The layout manager lets the RecyclerView lay out and bind its rows.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        List<GVSearchVideoBean> found = new ArrayList<>();
        found.add(video(1, "8", "星际游戏", "第一关"));
        // The second video's author is the signed-in user, whose id is written as a string.
        found.add(video(2, String.valueOf(me), "赛车游戏", "漂移"));
        list.setAdapter(new GVMySearchResultAdapter(host, found));

        // The game name comes first, then the title, with nothing between them.
        assertEquals("星际游戏第一关", ((TextView) GameVideoTestSupport.row(list, 0)
                .findViewById(R.id.tv_gv_search_item_title)).getText().toString());
        assertEquals("作者8", ((TextView) GameVideoTestSupport.row(list, 0)
                .findViewById(R.id.tv_gv_search_item_username)).getText().toString());

        GameVideoTestSupport.row(list, 0).findViewById(R.id.rl_gv_search_item_head).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayerHomeActivity.class.getName(), started.getComponent().getClassName());
        // The author id goes to the player home page as the string extra userId.
        assertEquals("8", started.getStringExtra("userId"));

        // The user's own avatar opens nothing.
        GameVideoTestSupport.row(list, 1).findViewById(R.id.rl_gv_search_item_head).performClick();
        // getNextStartedActivity already took the first intent, so null here means the second tap
        // started nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
