/*
 * Tests the coin screen against an AppServer signed in as coins01. It sets the user's holdings on
 * the server, waits for the balance text, then checks that the recharge entry starts
 * BmRechargeActivity.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static com.torvenix.pellanix.mvp.ui.activity.user.WalletTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** My coins (BmAppMybmbActivity, the "my" tab's coin entry): the balance, and the way to recharge. */
@RunWith(RobolectricTestRunner.class)
public class MyCoinsTest {

    private AppServer server;
    private long me;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        me = UserAccountTestSupport.signIn(server, "coins01");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void showsTheBalanceAndOpensRecharge() {
        // Only the first value is checked: 12345 is expected as "123.45", that is, divided by 100
        // with two decimals.
        server.userWallet.setHoldings(me, 12345, 3, 2, 1, 50);
        BmAppMybmbActivity coins = Robolectric.buildActivity(BmAppMybmbActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BmAppMybmbActivity.class)).setup().get();
        TextView balance = coins.findViewById(R.id.tv_my_bmb_balance);
        waitFor(() -> "123.45".contentEquals(balance.getText()));

        // Starting the recharge screen needs no server answer, so the next started activity is
        // checked without waiting.
        coins.findViewById(R.id.tv_my_bmb_recharge).performClick();
        assertEquals(BmRechargeActivity.class.getName(),
                Shadows.shadowOf(coins).getNextStartedActivity().getComponent().getClassName());
    }
}
