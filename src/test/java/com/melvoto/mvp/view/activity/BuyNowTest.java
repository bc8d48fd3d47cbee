package com.melvoto.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.melvoto.R;
import com.pellanix.basecommonlib.dialog.PriceConfirmDialog;
import com.pellanix.stubserver.AppServer;
import com.torvenix.chongya.e.AppGlobal;
import com.torvenix.plugin.pay.JokePlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Buying goods (BuyNowActivity, opened from the goods page with the goods' id, title, name and
 * price) through the payment SDK's stand-in, which leaves orders unpaid unless the test pays them.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyNowTest {

    private AppServer server;
    private int goodsId;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        server.trading.addGame(1, "三国志", 2, 1);
        server.trading.addChildAccount(1, 101, "小号一", 30);
        goodsId = server.trading.putOnSale(7, 1, 101, 5000, "满级号");
        server.trading.signIn("buyer-token", 8);
        AppGlobal.ACCESSTOKEN = "buyer-token";
    }

    @After
    public void stopServer() throws Exception {
        AppGlobal.ACCESSTOKEN = null;
        server.stop();
    }

    @Test
    public void aPaidOrderBuysTheGoodsAndOpensThePurchaseRecord() {
        ActivityController<BuyNowActivity> controller = openBuyPage();
        BuyNowActivity buy = controller.get();
        String orderNo = payByWebAndComeBack(controller);

        JokePlugin.setPaid(orderNo);
        server.trading.payOrder(orderNo);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> buy.isFinishing());

        assertEquals("sold", server.trading.goods(goodsId).get("state").getAsString());
        Intent record = shadowOf(buy).getNextStartedActivity();
        assertEquals(TransactionDetailsActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(orderNo, record.getStringExtra("orderNo"));
        assertEquals("1", record.getStringExtra("status"));
    }

    @Test
    public void anUnpaidOrderLeavesTheGoodsOnSale() {
        ActivityController<BuyNowActivity> controller = openBuyPage();
        String orderNo = payByWebAndComeBack(controller);

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(server.trading.orderOf(goodsId).get("paid").getAsBoolean());
        assertEquals("sale", server.trading.goods(goodsId).get("state").getAsString());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void aBalanceCoveringThePriceBuysWithoutPayment() {
        server.trading.setBalance(8, 5000);
        BuyNowActivity buy = openBuyPage().get();
        buy.imgChoice.performClick();
        assertEquals(View.VISIBLE, buy.btnBuy.getVisibility());

        buy.btnBuy.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PriceConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(com.pellanix.virtual.R.id.bcl_price_confirm).performClick();
        waitFor(() -> buy.isFinishing());

        assertEquals("sold", server.trading.goods(goodsId).get("state").getAsString());
        assertEquals("1", shadowOf(buy).getNextStartedActivity().getStringExtra("status"));
    }

    private ActivityController<BuyNowActivity> openBuyPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyNowActivity.class)
                .putExtra("id", String.valueOf(goodsId))
                .putExtra("goodsTitle", "满级号")
                .putExtra("goodsName", "三国志")
                .putExtra("goodsPrice", "50");
        ActivityController<BuyNowActivity> controller = Robolectric.buildActivity(BuyNowActivity.class, intent).setup();
        RecyclerView channels = controller.get().findViewById(R.id.pay_recycleView);
        waitFor(() -> channels.getAdapter().getItemCount() == 2);
        return controller;
    }

    /** Pays by the web channel (a page outside the app), then returns to the app. */
    private String payByWebAndComeBack(ActivityController<BuyNowActivity> controller) {
        RecyclerView channels = controller.get().findViewById(R.id.pay_recycleView);
        channels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        channels.layout(0, 0, 1080, 1920);
        channels.getChildAt(1).findViewById(R.id.pay).performClick();
        waitFor(() -> server.trading.orderOf(goodsId) != null);
        JsonObject order = server.trading.orderOf(goodsId);
        assertEquals(5000, order.get("amount").getAsLong());
        assertFalse(order.get("paid").getAsBoolean());
        // The order has reached the payment SDK once the screen holds its number.
        waitFor(() -> order.get("orderNo").getAsString().equals(BuyNowActivity.pendingOrderNo));
        controller.pause().resume();
        return order.get("orderNo").getAsString();
    }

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
