/*
 * Tests coin recharge: BmRechargeActivity checks the amount and opens PaymentPageActivity, where a
 * channel is chosen and JokePlugin takes the order; the order's state is then asked of the local
 * AppServer. Each test starts the server with two payment channels and a signed-in payer, and
 * clears JokePlugin's static order number so a new order can be detected. Paid and unpaid orders
 * are told apart by JokePlugin.setPaid before the looper clock is moved forward, and the server's
 * order and balance records are checked.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static com.torvenix.pellanix.mvp.ui.activity.user.WalletTestSupport.layout;
import static com.torvenix.pellanix.mvp.ui.activity.user.WalletTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.plugin.pay.JokePlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Recharging coins (BmRechargeActivity, PaymentPageActivity) through the payment SDK stand-in,
 * against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private AppServer server;
    private long me;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        // Two channels are added, so each channel list is expected to hold exactly two rows.
        server.userWallet.addChannel("appalipay", "Alipay", "支付宝", 0);
        server.userWallet.addChannel("wapappwmwechatpay", "WeChatPay", "微信支付", 0);
        me = UserAccountTestSupport.signIn(server, "payer01");
        // The static order number survives between tests; emptied here, it turns non-empty only
        // when this test's order is placed.
        JokePlugin.JokeOrderNo = "";
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    private BmRechargeActivity openRecharge() {
        return Robolectric.buildActivity(BmRechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BmRechargeActivity.class)).setup().get();
    }

    @Test
    public void aPaidRechargeOnThePaymentPageCreditsTheCoins() {
        BmRechargeActivity recharge = openRecharge();
        ((EditText) recharge.findViewById(R.id.bm_app_input)).setText("50");
        // Tapping pay with an amount of 50, inside the accepted 10 to 10000 range, starts the
        // payment page.
        recharge.findViewById(R.id.pay_pay).performClick();
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent pay = shadowOf(recharge).getNextStartedActivity();
        assertEquals(PaymentPageActivity.class.getName(), pay.getComponent().getClassName());
        // The amount travels to the payment page as a string extra.
        assertEquals("50", pay.getStringExtra("money"));

        PaymentPageActivity page = Robolectric.buildActivity(PaymentPageActivity.class, pay).setup().get();
        assertEquals("¥50", ((TextView) page.findViewById(R.id.bm_pay_order_amount)).getText().toString());
        RecyclerView channels = page.findViewById(R.id.pay_recycleView);
        // The channel list is filled by an asynchronous request, so the adapter may not exist yet.
        waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 2);
        layout(channels).getChildAt(0).performClick();
        // The plugin records the new order number when the first channel is tapped.
        waitFor(() -> !JokePlugin.JokeOrderNo.isEmpty());
        String orderNo = JokePlugin.JokeOrderNo;
        // The server stores the amount in hundredths: 50 becomes 5000.
        assertEquals(5000, server.userWallet.order(orderNo).get("amount").getAsLong());
        // Marks the order paid, so the status check that follows sees it paid.
        JokePlugin.setPaid(orderNo);
        // the order's state is asked for three seconds (of the looper's clock) after paying
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);

        // A paid order closes the page and opens the transaction details with the same amount.
        waitFor(() -> page.isFinishing());
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(TransactionDetailsActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("50", result.getStringExtra("money"));
        // The balance is in the same hundredths unit as the order: 50 coins paid give 5000.
        assertEquals(5000, server.userWallet.balance(me));
    }

    @Test
    public void anUnpaidOrderIsNotCredited() {
        BmRechargeActivity recharge = openRecharge();
        RecyclerView channels = recharge.findViewById(R.id.pay_recycleView);
        // Here the channel is chosen on the recharge screen itself, with no amount typed.
        waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 2);
        layout(channels).getChildAt(0).performClick();
        waitFor(() -> !JokePlugin.JokeOrderNo.isEmpty());
        // The order number is read from the recharge screen's static field; with nothing typed the
        // order is for 3000 hundredths, that is 30.
        assertEquals(3000, server.userWallet.order(BmRechargeActivity.orderNo).get("amount").getAsLong());
        // No setPaid call, so the status check after three seconds finds the order unpaid.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);

        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.userWallet.balance(me));
        // The recharge screen stays open after an unpaid order.
        assertEquals(false, recharge.isFinishing());
        // The loading dialog the order opened is closed with the others, so the screen takes taps again.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void anAmountOutOfRangeOrAClosedRechargeOpensNoPaymentPage() {
        BmRechargeActivity recharge = openRecharge();
        ((EditText) recharge.findViewById(R.id.bm_app_input)).setText("5");
        // An amount of 5 is below the range and is refused on the screen, so one looper drain
        // shows the toast.
        recharge.findViewById(R.id.pay_pay).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入10~10000以内的金额", ShadowToast.getTextOfLatestToast());

        // With recharge closed on the server, a valid amount is refused only after the server
        // replies.
        server.userWallet.setRechargeOpen(false);
        BmRechargeActivity closed = openRecharge();
        ((EditText) closed.findViewById(R.id.bm_app_input)).setText("100");
        closed.findViewById(R.id.pay_pay).performClick();
        waitFor(() -> "抱歉，充值暂未开放，如有问题，请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        // Neither screen started a payment page.
        assertNull(shadowOf(closed).getNextStartedActivity());
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }
}
