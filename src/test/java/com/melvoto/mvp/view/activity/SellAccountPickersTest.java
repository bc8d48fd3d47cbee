/*
 * Robolectric tests that drive the sell-account pickers against a local AppServer seeded before
 * each test. Each test builds an activity and uses waitFor to poll until the server's response has
 * filled the list. It then forces a layout pass so row views exist. Finally it clicks rows and
 * checks the event-bus results, the server's binding state or a toast. Events reach this class's
 * @Subscribe methods, which are registered only around the click that should post them.
 */
package com.melvoto.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvoto.R;
import com.melvoto.mvp.bean.AddGameBus;
import com.melvoto.mvp.bean.SearchBus;
import com.pellanix.stubserver.AppServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Selling an account starts with picking the game (AddGameActivity, opened in sell mode) and the
 * sub-account (MyTrumpetActivity), against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SellAccountPickersTest {

    private AppServer server;
    private AddGameBus picked;
    private SearchBus filtered;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        // Child accounts go to games 1 and 2 only, two of them to game 1; the expected row counts
        // below depend on this.
        server.trading.addGame(1, "三国志", 2, 1);
        server.trading.addGame(2, "仙剑", 1, 1);
        server.trading.addGame(3, "西游记", 2, 1);
        server.trading.addChildAccount(1, 101, "小号一", 30);
        server.trading.addChildAccount(1, 102, "小号二", 60);
        server.trading.addChildAccount(2, 201, "小号三", 10);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Keeps the game picked in sell mode so the test can check it after the click.
     */
    @Subscribe
    public void onPicked(AddGameBus bus) {
        picked = bus;
    }

    @Test
    public void sellModeListsOnlyGamesOnSaleWithAccountsAndHandsBackThePickedGame() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddGameActivity.class).putExtra("addGame", true);
        AddGameActivity activity = Robolectric.buildActivity(AddGameActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list loads asynchronously from the server, so the test waits for rows before
        // asserting.
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // Of the three seeded games, only the first appears in the sell-mode list.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = layout(list).getChildAt(0);
        assertEquals("三国志", ((TextView) row.findViewById(R.id.tv_game_name)).getText().toString());

        // Registering only around the click means just that click's event lands in picked.
        // Unregistering in finally ensures a failing click leaves no subscriber behind.
        EventBus.getDefault().register(this);
        try {
            row.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, picked.gameId);
        assertEquals("三国志", picked.gameName);
        // Handing back the pick also closes the picker.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mySubAccountsExpandAGameAndBindTheTappedAccount() {
        MyTrumpetActivity activity = Robolectric.buildActivity(MyTrumpetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTrumpetActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Two parent rows: the two games that have child accounts.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        layout(list).getChildAt(0).findViewById(R.id.parentClick).performClick();
        // Expanding the first game inserts its two accounts after it, so the rows become game 1,
        // account 101, account 102, game 2. Index 2 is therefore the second account.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View second = layout(list).getChildAt(2);
        assertEquals("小号二", ((TextView) second.findViewById(R.id.tv_trumpet_name)).getText().toString());

        second.findViewById(R.id.bind_number).performClick();
        // Both the server's record for game 1 and the row's label must change. The row is laid out
        // again on each check because binding rebinds it.
        waitFor(() -> server.trading.boundChildUserId(1) == 102
                && "已绑定".contentEquals(((TextView) layout(list).getChildAt(2).findViewById(R.id.bind_number)).getText()));
        // The other account under the same game keeps the unbound label.
        assertEquals("绑定", ((TextView) layout(list).getChildAt(1).findViewById(R.id.bind_number)).getText().toString());
    }

    @Test
    public void theGameFilterSearchesTheCatalogueAndHandsBackTheTappedGame() {
        GameSearchActivity search = Robolectric.buildActivity(GameSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameSearchActivity.class)).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The search screen first lists the whole catalogue of three games.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        search.etSearch.setText("仙");
        search.tvSearch.performClick();
        // The keyword narrows the list to game 2 alone.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        EventBus.getDefault().register(this);
        try {
            layout(list).getChildAt(0).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, filtered.id);
        assertEquals("仙剑", filtered.name);
        assertTrue(search.isFinishing());
    }

    /**
     * Keeps the game handed back by the search screen.
     */
    @Subscribe
    public void onFiltered(SearchBus bus) {
        filtered = bus;
    }

    @Test
    public void searchWithoutAKeywordIsRefused() {
        MyTrumpetActivity activity = Robolectric.buildActivity(MyTrumpetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTrumpetActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // A single looper idle lets the toast post. The count staying at 2 shows that no search
        // replaced the list.
        activity.findViewById(R.id.tv_search).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    private static RecyclerView layout(RecyclerView list) {
        // The list has no row views until it is measured and laid out, so callers go through this
        // before getChildAt. It uses a fixed 1080 by 1920 size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls up to 750 times at 20 ms, about 15 seconds, idling the main looper each round so
        // that responses posted to the main thread get handled.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Checks once more after the loop, so a timeout fails with a message.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
