/*
 * Drives the sell screen, the trade records list and the trade details screen through Robolectric
 * against an AppServer started fresh for each test, whose trading store the tests seed before
 * acting and read afterwards. Setup signs in a seller and adds game 1 with sub-account 101; most
 * tests then list that sub-account through listGoods and move it on with passAudit or rejectAudit
 * before opening a screen. Screens start each other by intent, so a test takes the next started
 * intent from the activity's shadow and builds the target activity from it. Server answers are not
 * ready when a click returns, so checks on loaded data go through waitFor, which pumps the main
 * looper until a condition holds.
 */
package com.melvoto.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvoto.R;
import com.pellanix.stubserver.AppServer;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Selling a sub-account (IWantSellActivity) and the seller's trade record by status
 * (TransactionDetailsActivity), against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SellAndRecordsTest {

    /**
     * Started in startServer and stopped in stopServer, so each test sees an empty trading store;
     * listGoods relies on that when it returns id 1.
     */
    private AppServer server;
    /**
     * Id returned by signIn for the seller; only the seeded-goods test uses it, as the owner
     * passed to putOnSale.
     */
    private long me;

    @Before
    public void startServer() throws Exception {
        // The server must be running before signIn, which is handed the server; game 1 and its
        // sub-account 101 are the trading data every test starts from.
        server = new AppServer();
        server.start();
        me = UserAccountTestSupport.signIn(server, "seller01");
        server.trading.addGame(1, "三国志", 2, 1);
        server.trading.addChildAccount(1, 101, "小号一", 30);
    }

    @After
    public void stopServer() throws Exception {
        // Signs out before the server stops, undoing setup in reverse order.
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void sellingSendsTheBoundSubAccountToAuditAndOpensItsRecord() {
        ActivityController<IWantSellActivity> controller = Robolectric.buildActivity(IWantSellActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IWantSellActivity.class)).setup();
        IWantSellActivity sell = controller.get();

        // The game row opens AddGameActivity; picking its row hands the game back to the
        // still-open sell screen, whose game label then shows it.
        sell.choiceGame.performClick();
        Intent pickGame = shadowOf(sell).getNextStartedActivity();
        assertEquals(AddGameActivity.class.getName(), pickGame.getComponent().getClassName());
        AddGameActivity addGame = Robolectric.buildActivity(AddGameActivity.class, pickGame).setup().get();
        RecyclerView games = addGame.findViewById(R.id.recyclerView);
        // The game list fills from the server, so the row exists only after this wait; one game
        // was seeded, hence a count of 1.
        waitFor(() -> games.getAdapter().getItemCount() == 1);
        // layout forces a measure and layout pass so the adapter's rows become child views that
        // can be clicked.
        layout(games).getChildAt(0).performClick();
        assertEquals("三国志", sell.choiceGame.getText().toString());

        // The sub-account is bound only after the screen has opened, so the screen's first load
        // cannot have seen it.
        server.trading.bindChildAccount(101);
        // Pausing and resuming runs the resume path again; the wait below expects the sub-account
        // name to appear only after that.
        controller.pause().resume();
        waitFor(() -> "小号一".contentEquals(sell.choiceGameminnumber.getText()));

        sell.inputServiceNumber.setText("双线1区");
        // Typed in yuan: 50 here is asserted below as a stored price of 5000, one hundred times
        // the typed value.
        sell.inputPrice.setText("50");
        sell.title.setText("满级号");
        sell.btnSubmit.performClick();
        // Both must hold: the goods exist on the server and the screen is finishing, by which
        // point it has started the record screen read below.
        waitFor(() -> server.trading.goods(1) != null && sell.isFinishing());

        assertEquals("audit", server.trading.goods(1).get("state").getAsString());
        assertEquals(5000, server.trading.goods(1).get("price").getAsLong());
        Intent record = shadowOf(sell).getNextStartedActivity();
        assertEquals(TransactionDetailsActivity.class.getName(), record.getComponent().getClassName());
        // The record opens with status "3" and the new goods' id "1", the first id the empty store
        // hands out.
        assertEquals("3", record.getStringExtra("status"));
        assertEquals("1", record.getStringExtra("id"));
    }

    @Test
    public void aPriceUnderTheMinimumIsRefusedBeforeSending() {
        IWantSellActivity sell = Robolectric.buildActivity(IWantSellActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IWantSellActivity.class)).setup().get();
        // Delivers the picked game straight to the screen's handler, skipping AddGameActivity.
        sell.onGamePicked(new com.melvoto.mvp.bean.AddGameBus(1, "三国志"));
        server.trading.bindChildAccount(101);
        // onResume is called directly after binding; the wait below checks that the sub-account
        // name arrived.
        sell.onResume();
        waitFor(() -> "小号一".contentEquals(sell.choiceGameminnumber.getText()));

        sell.inputServiceNumber.setText("双线1区");
        // 3 yuan is below the 6 yuan floor named in the toast, so the screen refuses before any
        // request.
        sell.inputPrice.setText("3");
        sell.title.setText("满级号");
        sell.btnSubmit.performClick();
        // One looper pass is enough because the refusal is made on the screen; no server answer is
        // awaited.
        ShadowLooper.idleMainLooper();

        assertEquals("出售价格不能低于6元", ShadowToast.getTextOfLatestToast());
        assertNull(server.trading.goods(1));
    }

    @Test
    public void aSubAccountAlreadyForSaleIsRefusedByTheServer() {
        // Sub-account 101 is already listed as goods 1 before this second sell screen opens.
        listGoods();
        IWantSellActivity again = Robolectric.buildActivity(IWantSellActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IWantSellActivity.class)).setup().get();
        // No bindChildAccount here: the binding made inside listGoods stays on the server.
        again.onGamePicked(new com.melvoto.mvp.bean.AddGameBus(1, "三国志"));
        again.onResume();
        waitFor(() -> "小号一".contentEquals(again.choiceGameminnumber.getText()));
        again.inputServiceNumber.setText("双线1区");
        again.inputPrice.setText("80");
        again.title.setText("再卖一次");
        again.btnSubmit.performClick();

        // This refusal comes from the server, so the toast is waited for rather than read after a
        // single looper pass.
        waitFor(() -> "该小号已在出售中".equals(ShadowToast.getTextOfLatestToast()));
        // No second goods id was handed out, and the screen stays open for another try.
        assertNull(server.trading.goods(2));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void anInSaleRecordIsCancelledWithTheChosenReason() {
        int id = listGoods();
        // Moves the goods out of audit so the details screen, opened with status "2" as the
        // records list opens goods on sale, offers cancelling.
        server.trading.passAudit(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetailsActivity.class)
                .putExtra("id", String.valueOf(id)).putExtra("status", "2");
        TransactionDetailsActivity details = Robolectric.buildActivity(TransactionDetailsActivity.class, intent).setup().get();
        // tvPrice shows yuan, so the stored 5000 reads as 50 once the details load.
        waitFor(() -> "50".contentEquals(details.tvPrice.getText()));
        assertEquals("小号一", details.tvTrumpetName.getText().toString());

        // The cancel button must be visible and the reason adapter loaded before the popup can
        // offer reasons; reasonsLoaded reads that adapter field by reflection.
        waitFor(() -> details.cancelTransaction.getVisibility() == View.VISIBLE && reasonsLoaded(details));
        details.cancelTransaction.performClick();
        // tvComplete is non-null only once the click has built the popup.
        waitFor(() -> details.tvComplete != null);
        // No reason row is tapped; the assertions expect 不想卖了 to be the reason sent.
        details.tvComplete.performClick();
        waitFor(() -> "closed".equals(server.trading.goods(id).get("state").getAsString())
                && details.transactionClosed.getVisibility() == View.VISIBLE);

        assertEquals("不想卖了", server.trading.goods(id).get("userCancelReason").getAsString());
        // The screen shows the stored reason after the prefix 原因：.
        assertEquals("原因：不想卖了", details.tvReason.getText().toString());
    }

    @Test
    public void anInSalePriceIsChangedToTheTypedPriceAndAnEmptyFieldSendsNothing() {
        int id = listGoods();
        server.trading.passAudit(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetailsActivity.class)
                .putExtra("id", String.valueOf(id)).putExtra("status", "2");
        TransactionDetailsActivity details = Robolectric.buildActivity(TransactionDetailsActivity.class, intent).setup().get();
        waitFor(() -> "50".contentEquals(details.tvPrice.getText()));

        // The edit click builds the price popup; etPrice is non-null only afterwards.
        details.editPrice.performClick();
        waitFor(() -> details.etPrice != null);
        // The popup is not in the activity's view tree, so its submit button is looked up from the
        // popup's own root view.
        View submit = ((View) details.etPrice.getRootView()).findViewById(R.id.btn_submit);
        details.etPrice.setText("80");
        // tvPriceDisplay fills as a price is typed and empties when the field is cleared; each
        // wait lets that listener run.
        waitFor(() -> details.tvPriceDisplay.length() > 0);
        details.etPrice.setText("");
        waitFor(() -> details.tvPriceDisplay.length() == 0);
        // Submitting with an empty field must neither close the popup nor change the stored 5000.
        submit.performClick();
        ShadowLooper.idleMainLooper();
        // Nothing is sent: the popup stays open for a price.
        assertTrue(popup(details).isShowing());
        assertEquals(5000, server.trading.goods(id).get("price").getAsLong());

        // 80 yuan is expected on the server as 8000 and back on the screen as 80.
        details.etPrice.setText("80");
        waitFor(() -> details.tvPriceDisplay.length() > 0);
        submit.performClick();
        waitFor(() -> server.trading.goods(id).get("price").getAsLong() == 8000
                && "80".contentEquals(details.tvPrice.getText()));
    }

    @Test
    public void seededGoodsOnSaleShowTheirRegionAndTheGameSize() {
        // Gives game 1 a size label and a count of 23456, which the details screen is expected to
        // show as 2万人在玩.
        server.trading.setGameSize(1, "1.2G", 23456);
        // Seeds goods straight into the server with the signed-in seller as owner, skipping the
        // sell screen; the price is given in the stored unit, 5000 for 50 yuan.
        int id = server.trading.putOnSale(me, java.util.Map.of("gameId", "1", "childUserId", "101", "price", "5000",
                "tradeTitle", "满级号", "gameServiceInfo", "双线一区"));
        // As the records list opens goods on sale.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetailsActivity.class)
                .putExtra("id", String.valueOf(id)).putExtra("status", "2");
        TransactionDetailsActivity details = Robolectric.buildActivity(TransactionDetailsActivity.class, intent).setup().get();
        waitFor(() -> "50".contentEquals(details.tvPrice.getText()));
        assertEquals("双线一区", details.tvDistrictService.getText().toString());
        // The shortened player count and the size label joined by " | ".
        assertEquals("2万人在玩 | 1.2G", details.tvGameDownload.getText().toString());
    }

    @Test
    public void aRejectedAuditShowsItsReasonAndReopensTheGoodsForEditing() {
        int id = listGoods();
        // The rejection reason given here is what tvCreationTime is expected to show once the
        // status "3" details load.
        server.trading.rejectAudit(id, "截图不清晰");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetailsActivity.class)
                .putExtra("id", String.valueOf(id)).putExtra("status", "3");
        TransactionDetailsActivity details = Robolectric.buildActivity(TransactionDetailsActivity.class, intent).setup().get();
        waitFor(() -> "截图不清晰".contentEquals(details.tvCreationTime.getText()));
        assertEquals("审核不通过", details.tvInformationState.getText().toString());

        // For rejected goods this button reopens the sell screen for editing, passing the goods id
        // as shopId.
        details.btnAuditStatus.performClick();
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(IWantSellActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(String.valueOf(id), edit.getStringExtra("shopId"));
    }

    @Test
    public void theRecordsListTradesByStatusAndOpenTheirDetails() {
        int id = listGoods();
        server.trading.passAudit(id);
        TransactionRecordActivity records = Robolectric.buildActivity(TransactionRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransactionRecordActivity.class)).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Before any tab is clicked the list is expected to hold no trades, although goods 1 is on
        // sale.
        ShadowLooper.idleMainLooper();
        assertEquals(0, dataCount(records));

        // The sale tab loads the seller's goods on sale; the row then shows the title and 5000 as
        // ¥50.
        records.tabSale.performClick();
        waitFor(() -> dataCount(records) == 1);
        View row = layout(list).getChildAt(0);
        assertEquals("满级号", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("¥50", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());

        // A row click opens details with status "2" and the goods id, the same extras the details
        // tests build by hand.
        row.performClick();
        Intent details = shadowOf(records).getNextStartedActivity();
        assertEquals(TransactionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("status"));
        assertEquals(String.valueOf(id), details.getStringExtra("id"));
    }

    /**
     * Counts the adapter's data list rather than laid-out children, so it needs no layout pass;
     * the list's adapter must be an AtHomeAdapter.
     */
    private static int dataCount(TransactionRecordActivity records) {
        return ((com.melvoto.mvp.adapter.AtHomeAdapter) ((RecyclerView) records.findViewById(R.id.recyclerView)).getAdapter()).getData().size();
    }

    /** Puts sub-account 101 up for sale at 50 yuan through the sell screen; returns the goods id. */
    private int listGoods() {
        IWantSellActivity sell = Robolectric.buildActivity(IWantSellActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IWantSellActivity.class)).setup().get();
        // The same path as aPriceUnderTheMinimumIsRefusedBeforeSending, but at 50 yuan, which
        // passes the minimum.
        sell.onGamePicked(new com.melvoto.mvp.bean.AddGameBus(1, "三国志"));
        server.trading.bindChildAccount(101);
        sell.onResume();
        waitFor(() -> "小号一".contentEquals(sell.choiceGameminnumber.getText()));
        sell.inputServiceNumber.setText("双线1区");
        sell.inputPrice.setText("50");
        sell.title.setText("满级号");
        sell.btnSubmit.performClick();
        // Listed once the screen had the answer: it then opens the record (taken off the queue here).
        waitFor(() -> server.trading.goods(1) != null && sell.isFinishing());
        shadowOf(sell).getNextStartedActivity();
        // Not read from the server: the empty store gives the first goods id 1, so callers must
        // call this before creating any other goods.
        return 1;
    }

    /**
     * Measures at an exact 1080 by 1920 and lays out at that size, so the rows that fit become
     * children; returns the same list for chaining.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Reads the details screen's popupWindow field by reflection; a missing field fails the test
     * with IllegalStateException.
     */
    private static android.widget.PopupWindow popup(TransactionDetailsActivity details) {
        try {
            java.lang.reflect.Field popup = TransactionDetailsActivity.class.getDeclaredField("popupWindow");
            popup.setAccessible(true);
            return (android.widget.PopupWindow) popup.get(details);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cancel reasons, asked for beside the details, have arrived (the popup offers them from then on). */
    private static boolean reasonsLoaded(TransactionDetailsActivity details) {
        try {
            java.lang.reflect.Field reasons = TransactionDetailsActivity.class.getDeclaredField("reasonAdapter");
            reasons.setAccessible(true);
            return reasons.get(details) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each round runs pending main-looper work, then sleeps 20 ms so answers from other threads
     * can post more; after up to 750 rounds, about 15 seconds, the condition is asserted with the
     * message timed out. An interrupt fails the test.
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
