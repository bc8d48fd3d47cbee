/*
 * Tests the bill list and the coin flow against an AppServer seeded per test through
 * server.userWallet. Each test signs in as wallet01 before it runs, then signs out and stops the
 * server after it. Amounts are given as whole numbers and shown divided by 100 with two decimals;
 * for example, 3000 is shown as 30.00. Lists are awaited and laid out through WalletTestSupport,
 * and then their rows are checked and clicked. The last test covers the load-failure state and
 * reloading from it.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static com.torvenix.pellanix.mvp.ui.activity.user.WalletTestSupport.layout;
import static com.torvenix.pellanix.mvp.ui.activity.user.WalletTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bills (MyBillActivity) and the coin flow (RevenueExpenditureActivity), against the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BillsAndFlowTest {

    private AppServer server;
    private long me;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        me = UserAccountTestSupport.signIn(server, "wallet01");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void theFlowShowsIncomeAndExpenseAndOpensAnEntry() {
        // Type 1 with 3000 is expected as "+30.00"; type 2 with 1250 as "-12.50".
        server.userWallet.addFlowing(me, 1, "充值", 3000, "2026-12-01 10:00:00");
        server.userWallet.addFlowing(me, 2, "游戏消费", 1250, "2026-12-02 11:00:00");
        RevenueExpenditureActivity flow = Robolectric.buildActivity(RevenueExpenditureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RevenueExpenditureActivity.class)).setup().get();
        RecyclerView list = flow.findViewById(R.id.recycler_view);
        // Waits for at least two rows in the adapter.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);

        // The later entry, dated 12-02, is at position 0; layout returns the list so its rows can
        // be read.
        View expense = layout(list).getChildAt(0);
        TextView money = expense.findViewById(R.id.bm_payrecord_money);
        assertEquals("-12.50", money.getText().toString());
        // The expense amount is drawn in #4D4D4D.
        assertEquals(Color.parseColor("#4D4D4D"), money.getCurrentTextColor());
        assertEquals("游戏消费", ((TextView) expense.findViewById(R.id.bm_payrecord_cotent)).getText().toString());
        assertEquals("+30.00", ((TextView) list.getChildAt(1).findViewById(R.id.bm_payrecord_money)).getText().toString());

        // Clicking the income row passes its FlowingInfo as the "flowing" extra to
        // BmBeanDetailsActivity.
        list.getChildAt(1).performClick();
        Intent details = shadowOf(flow).getNextStartedActivity();
        assertEquals(BmBeanDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("充值", ((FlowingInfo) details.getSerializableExtra("flowing")).getTransName());
    }

    @Test
    public void theBillsFollowTheChosenDatesAndOpenABill() {
        // One bill in November and one in December, so a November range leaves exactly one.
        server.userWallet.addBill(me, "B1", "月卡", 1800, "2026-11-05 09:00:00");
        server.userWallet.addBill(me, "B2", "礼包", 600, "2026-12-03 20:00:00");
        MyBillActivity bills = Robolectric.buildActivity(MyBillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBillActivity.class)).setup().get();
        RecyclerView list = bills.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);

        bills.findViewById(R.id.linear_date_selection).performClick();
        // The date selection opens a dialog; the dates are typed straight into its two EditTexts
        // before confirming.
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.date_selection_start)).setText("2026-11-01");
        ((EditText) picker.findViewById(R.id.date_selection_end)).setText("2026-11-30");
        picker.findViewById(R.id.date_selection_confirm).performClick();
        // Only B1, dated 2026-11-05, lies within 2026-11-01 to 2026-11-30.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The chosen range is shown as "start ~ end".
        assertEquals("2026-11-01 ~ 2026-11-30", ((TextView) bills.findViewById(R.id.bill_select_time)).getText().toString());

        View row = layout(list).getChildAt(0);
        assertEquals("月卡", ((TextView) row.findViewById(R.id.bill_item_name)).getText().toString());
        row.performClick();
        Intent details = shadowOf(bills).getNextStartedActivity();
        assertEquals(BillDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("B1", details.getStringExtra("orderno"));
        // The amount 1800 reaches the detail screen as the string "18.00" under transamountstr,
        // next to orderno.
        assertEquals("18.00", details.getStringExtra("transamountstr"));
    }

    @Test
    public void aRefusedRequestShowsTheErrorStateAndAReloadAfterSignInLoads() {
        server.userWallet.addBill(me, "B1", "月卡", 1800, "2026-11-05 09:00:00");
        // Signs out before opening, so the bill request is refused.
        UserAccountTestSupport.signOut();
        MyBillActivity bills = Robolectric.buildActivity(MyBillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBillActivity.class)).setup().get();
        View refresh = bills.findViewById(R.id.refreshLayout);
        // The load-state views are siblings of refreshLayout under the same parent, and shownState
        // searches that parent.
        android.view.ViewGroup states = (android.view.ViewGroup) refresh.getParent();
        // On failure, refreshLayout is hidden and a visible state view holding load_state_image
        // takes its place.
        waitFor(() -> refresh.getVisibility() == View.GONE && shownState(states) != null
                && shownState(states).findViewById(R.id.load_state_image) != null);

        // Signs in again and then taps the state view; the reload loads the bill and shows the
        // list again.
        UserAccountTestSupport.signIn("wallet01", UserAccountTestSupport.PASSWORD);
        shownState(states).performClick();
        RecyclerView list = bills.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && refresh.getVisibility() == View.VISIBLE);
    }

    /** The load state view shown in place of the list, or null. */
    private static View shownState(android.view.ViewGroup states) {
        // Returns the first visible child other than refreshLayout, or null when no such child is
        // visible.
        for (int i = 0; i < states.getChildCount(); i++) {
            View child = states.getChildAt(i);
            if (child.getId() != R.id.refreshLayout && child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }
}
