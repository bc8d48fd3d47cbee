package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.stubserver.AppServer;
import com.torvenix.gamevideo.bean.GVSearchBus;
import com.torvenix.gamevideo.mvp.view.activity.GVGameSearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pick a game for a release: from the list of games, or by searching its name. */
@RunWith(RobolectricTestRunner.class)
public class GVGameSearchActivityTest {

    private AppServer server;
    private GVSearchBus picked;

    @Subscribe
    public void onPicked(GVSearchBus bus) {
        picked = bus;
    }

    @Before
    public void start() throws Exception {
        server = GameVideoTestSupport.startServer(s -> {
            s.gameVideo.addGame(100, "王者之路", 25000, "1.2G", "五对五竞技");
            s.gameVideo.addGame(101, "Battle Star", 800, "300M", "太空射击");
            s.gameVideo.addGame(102, "王者之剑", 12, "80M", "横版动作");
            s.gameVideo.addUserGame(5, 101);
        });
        UserManager.getInstance().userId = 5;
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(this);
        server.stop();
        UserManager.getInstance().userId = -1;
    }

    private GVGameSearchActivity open() throws Exception {
        GVGameSearchActivity activity = GameVideoTestSupport.open(GVGameSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GVGameSearchActivity.class));
        RecyclerView games = activity.findViewById(R.id.gv_search_recyclerview);
        GameVideoTestSupport.await(() -> games.getAdapter().getItemCount() == 3);
        return activity;
    }

    @Test
    public void picksAGameFromTheList() throws Exception {
        GVGameSearchActivity activity = open();
        RecyclerView games = activity.findViewById(R.id.gv_search_recyclerview);
        View first = GameVideoTestSupport.row(games, 0);
        assertEquals("Battle Star", ((TextView) first.findViewById(R.id.item_app_name)).getText().toString());

        first.performClick();
        assertEquals("101", picked.getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchesByNameAndPicksAResult() throws Exception {
        GVGameSearchActivity activity = open();
        activity.findViewById(R.id.gv_tv_search).performClick();
        assertEquals(activity.getString(R.string.gv_search_empty), ShadowToast.getTextOfLatestToast());

        // Typing searches a second after the last key; the search button then shows the details.
        ((EditText) activity.findViewById(R.id.gv_et_add_game_search)).setText("王者");
        RecyclerView results = activity.findViewById(R.id.gv_search_result_view);
        GameVideoTestSupport.await(() -> results.getAdapter().getItemCount() >= 2);
        assertEquals(View.VISIBLE, results.getVisibility());
        activity.findViewById(R.id.gv_tv_search).performClick();
        View second = GameVideoTestSupport.row(results, 1);
        assertEquals("12次下载", ((TextView) second.findViewById(R.id.id_tv_item_app_download_num)).getText().toString());

        second.findViewById(R.id.id_bpb_item_down).performClick();
        assertEquals("王者之剑", picked.getName());
        assertEquals("102", picked.getId());
    }
}
