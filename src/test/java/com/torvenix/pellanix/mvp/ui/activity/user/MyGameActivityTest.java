/*
 * Tests MyGameActivity, the user's games screen, against a local AppServer that each test starts
 * and seeds before the screen opens. open() records every controller so that stopServer can take
 * each screen through pause, stop and destroy before the server stops. Server replies arrive
 * asynchronously, so the tests poll with waitFor, which sleeps and drains the main looper between
 * checks. row() forces a fixed-size layout so the RecyclerView binds its rows before a row is
 * looked up by adapter position. The signed-in user's id is kept in me and used as the owner of
 * seeded favourites and shares.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pellanix.stubserver.AppServer;
import com.pellanix.stubserver.StoreShareEndpoints;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** My games (MyGameActivity): the favourite apps tab and the shares tab with each share's review state. */
@RunWith(RobolectricTestRunner.class)
public class MyGameActivityTest {

    /**
     * A new server is created and started for each test, so data seeded in one test never reaches
     * another.
     */
    private AppServer server;
    /**
     * The id returned by the server when the account was added; seeding calls need it as the
     * owner.
     */
    private long me;

    /** The screens a test opened; destroyed after it, so none stays registered for events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * setup() drives the activity through create, start and resume, so its fragments exist and its
     * first requests are already sent when this returns.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        // The account is added on the server and then signed in through the real sign-in screen,
        // before any screen under test opens.
        me = UserAccountTestSupport.signIn(server, "小明");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        // The list is per test instance, and JUnit makes a new instance for each test, so only
        // this test's screens are destroyed here.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, so about ten seconds pass before the final check fails the
        // test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One more drain runs any work posted after the last check before the condition is
        // asserted.
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) {
        // EXACTLY specs give the list a 1080 by 1920 size; without a measure and layout pass no
        // rows are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Returns null for a position that is not laid out yet, which callers use to mean "not
        // loaded".
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void aNextPageOfFavouritesThatFailedLoadsWhenRetried() throws Exception {
        // Twelve favourites with ids 101 to 112; the first page holds ten, so two are left for the
        // next page.
        for (int i = 1; i <= 12; i++) {
            server.storeShare.addMyApp(me, "collect", 100 + i, "游戏" + i, "com.example.game" + i);
        }
        MyGameActivity myGame = open(MyGameActivity.class, null);
        // The first pager page holds the favourites list.
        RecyclerView favourites = ((ViewPager) myGame.findViewById(R.id.id_vp_fragmentContainer)).getChildAt(0).findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) favourites.getAdapter();
        // The first page fills with exactly ten of the twelve items.
        waitFor(() -> adapter.getData().size() == 10);

        // Signed out meanwhile, the next page is refused; signed in again, the user taps the retry row.
        UserAccountTestSupport.signOut();
        // With ten items loaded, position 10 is the row after the data, where the failed next-page
        // request shows its retry text.
        waitFor(() -> shown(row(favourites, 10), "加载失败，请点我重试"));
        UserAccountTestSupport.signIn("小明", UserAccountTestSupport.PASSWORD);
        // The click on the retry row asks for the next page again, now with a valid sign-in.
        row(favourites, 10).performClick();
        // A row at position 11 only exists once the data has grown past ten items.
        waitFor(() -> row(favourites, 11) != null);
        // Index 10 holds the eleventh favourite, so paging resumed after the tenth and kept the
        // server's order.
        assertEquals("游戏11", ((AppInfoEntity) adapter.getData().get(10)).getApp().getName());
    }

    private static boolean shown(View row, String text) {
        // findViewsWithText fills the list with the matches; only the first match's visibility is
        // checked.
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0).getVisibility() == View.VISIBLE;
    }

    @Test
    public void favouritesAndSharesAreListedWithEachSharesState() throws Exception {
        server.storeShare.addMyApp(me, "collect", 12, "星际", "com.example.galaxy");
        // A favourite owned by another user id; the list must still hold just one item.
        server.storeShare.addMyApp(8, "collect", 13, "别人的", "com.example.other");
        long reviewing = server.storeShare.addShare(me, "com.example.stars", "星海", "1.0", "1", 10 * 1048576L, "一款太空题材的策略游戏简介", "去除了广告并解锁全部关卡");
        long refused = server.storeShare.addShare(me, "com.example.moon", "月球", "1.0", "1", 10 * 1048576L, "一款月球题材的冒险游戏简介", "去除了广告并解锁全部关卡");
        // Only the second share gets a review result; the first stays under review.
        server.storeShare.review(refused, StoreShareEndpoints.REFUSED, "截图不清晰", 1);

        MyGameActivity myGame = open(MyGameActivity.class, null);
        ViewPager pager = myGame.findViewById(R.id.id_vp_fragmentContainer);
        // The pager offers four tabs.
        assertEquals(4, pager.getAdapter().getCount());
        RecyclerView favourites = pager.getChildAt(0).findViewById(R.id.recycler_view);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) favourites.getAdapter()).getData().size() == 1);
        assertEquals("星际", ((AppInfoEntity) ((BaseQuickAdapter<?, ?>) favourites.getAdapter()).getData().get(0)).getApp().getName());

        // Tab index 2 shows the shares list, which is then found by id from the activity.
        pager.setCurrentItem(2);
        RecyclerView shares = myGame.findViewById(R.id.common_recyclerview);
        // Waits until both shares are in the adapter and the second row is bound.
        waitFor(() -> shares.getAdapter().getItemCount() >= 2 && row(shares, 1) != null);
        // The share added later comes first, and the last assertion confirms its id is the higher
        // one.
        View first = row(shares, 0);
        assertEquals("月球", ((TextView) first.findViewById(R.id.myShare_game_name)).getText().toString());
        assertEquals("审核不通过", ((TextView) first.findViewById(R.id.myShare_game_status)).getText().toString());
        assertEquals("原因：截图不清晰", ((TextView) first.findViewById(R.id.myShare_game_reason)).getText().toString());
        View second = row(shares, 1);
        assertEquals("星海", ((TextView) second.findViewById(R.id.myShare_game_name)).getText().toString());
        // A share still under review shows the waiting message in the reason field.
        assertEquals("请耐心等待官方审核", ((TextView) second.findViewById(R.id.myShare_game_reason)).getText().toString());
        assertTrue(reviewing < refused);
    }
}
