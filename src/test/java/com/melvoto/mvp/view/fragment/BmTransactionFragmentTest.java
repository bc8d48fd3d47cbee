/*
 * Opens the trading tab fragment in a bare AppCompat-themed host activity against a fresh
 * AppServer and checks what it lists and launches. Setup signs in a buyer, offers that buyer
 * sub-account recovery and seeds game 1 with sub-accounts 101 and 102; the tests list goods for
 * them under user 7, not the signed-in user. Clicking a listed goods starts
 * CommodityDetailsActivity, which the test builds from the captured intent. The second test relies
 * on state shared between screens: the goods page stores the trade activity's tip in preferences,
 * and a later opening of the tab shows it as a dialog.
 */
package com.melvoto.mvp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvoto.R;
import com.melvoto.mvp.adapter.AtHomeAdapter;
import com.melvoto.mvp.view.activity.CommodityDetailsActivity;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.pellanix.stubserver.AppServer;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** The trading tab: lists the goods on sale and opens one on the goods page. */
@RunWith(RobolectricTestRunner.class)
public class BmTransactionFragmentTest {

    private AppServer server;
    /**
     * Buyer's id from signIn; only offerRecovery uses it.
     */
    private long me;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        me = UserAccountTestSupport.signIn(server, "buyer01");
        // Offers recovery to the signed-in buyer; the first test waits for the recovery entry this
        // makes visible.
        server.trading.offerRecovery(me, 1);
        server.trading.addGame(1, "三国志", 2, 1);
        server.trading.addChildAccount(1, 101, "小号一", 30);
        server.trading.addChildAccount(1, 102, "小号二", 60);
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void listsTheGoodsOnSaleAndOpensOneOnTheGoodsPage() {
        // Both goods belong to user 7, a seller other than the signed-in buyer.
        server.trading.putOnSale(7, Map.of("gameId", "1", "childUserId", "101", "price", "5000", "tradeTitle", "满级号",
                "gameServiceInfo", "双线一区"));
        int second = server.trading.putOnSale(7, Map.of("gameId", "1", "childUserId", "102", "price", "8000", "tradeTitle", "全皮肤",
                "gameServiceInfo", "双线二区"));
        BmTransactionFragment fragment = openTab();
        FragmentActivity host = fragment.getActivity();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // Waits on the adapter's data rather than on children, since the list has not been laid
        // out yet.
        waitFor(() -> ((AtHomeAdapter) list.getAdapter()).getData().size() == 2);
        // The signed-in user's account info shows the sub-account recovery entry.
        waitFor(() -> fragment.getView().findViewById(R.id.recovery_layout).getVisibility() == View.VISIBLE);

        // The first row opens the second goods listed, so the tab shows the later listing first.
        layout(list).getChildAt(0).performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(String.valueOf(second), details.getStringExtra("shopId"));

        CommodityDetailsActivity page = Robolectric.buildActivity(CommodityDetailsActivity.class, details).setup().get();
        // Waits until the details list exists and, after a layout pass, its shop_title shows the
        // opened goods' title.
        waitFor(() -> page.findViewById(R.id.detail_recyclerview) != null && "全皮肤".equals(
                ((TextView) layout(page.findViewById(R.id.detail_recyclerview)).findViewById(R.id.shop_title)).getText().toString()));
        // Goods put on sale through putOnSale show as audited on the goods page.
        assertEquals("信息已审核", ((TextView) page.findViewById(R.id.shop_status)).getText().toString());
    }

    @Test
    public void theTradeActivitysTipLoadedByTheGoodsPageShowsWhenTheTabOpensAgain() {
        // Registers the trade activity under this key with the tip text the dialog should show.
        server.trading.putActivity("account-transaction-return-bmd", Map.of("popup_content", "买号即返八门豆"));
        server.trading.putOnSale(7, Map.of("gameId", "1", "childUserId", "101", "price", "5000", "tradeTitle", "满级号",
                "gameServiceInfo", "双线一区"));
        BmTransactionFragment fragment = openTab();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> ((AtHomeAdapter) list.getAdapter()).getData().size() == 1);
        layout(list).getChildAt(0).performClick();
        // Opening the goods page is what loads the activity; the wait below checks it saved the
        // tip under account_transaction_return_bmd.
        Robolectric.buildActivity(CommodityDetailsActivity.class, shadowOf(fragment.getActivity()).getNextStartedActivity()).setup();
        waitFor(() -> !PreferenceUtils.getString("account_transaction_return_bmd").isEmpty());

        // The next time the app opens the tab, it shows the activity's tip.
        openTab();
        // The tip is picked out of all shown dialogs by type, so other dialogs do not disturb the
        // check.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CommonDialog));
        Dialog tip = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CommonDialog).findFirst().get();
        assertEquals("买号即返八门豆", ((TextView) tip.findViewById(R.id.bcl_dialog_content)).getText().toString());
    }

    /** The tab as in the home screen's pager: added unselected, then selected. */
    private static BmTransactionFragment openTab() {
        // The plain FragmentActivity gets an AppCompat theme before setup, since AppCompat widgets
        // inflated in the fragment need one.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity host = controller.setup().get();
        BmTransactionFragment fragment = new BmTransactionFragment();
        // Marking the fragment unselected before adding it, then selected once commitNow has
        // attached it synchronously, reproduces how a pager shows it; the tests then wait for the
        // data it loads.
        fragment.setUserVisibleHint(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    /**
     * Exact 1080 by 1920 measure and layout so the adapter's rows become clickable children.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Pumps the main looper and sleeps 20 ms per round, up to 750 rounds, about 15 seconds, then
     * asserts the condition, failing with timed out.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
