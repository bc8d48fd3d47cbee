/*
 * Runs the recharge gift fragment against a local AppServer stub seeded with three gift bags and a
 * signed-in user, and checks receiving a bag, a refusal, and the details page. Each test adds the
 * fragment for app 12 to a bare host activity and polls until the server's answer fills the list.
 * Rows are reached by laying the list out by hand at a fixed size, because the layout manager only
 * returns views for laid-out positions. The user is signed in after the server starts and signed
 * out before it stops, so no account state carries into the next test.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.mvp.ui.activity.GiftDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * An app's recharge gift bags (AppRechargeGiftFragment, in a host as its gift tab holds it):
 * receiving a bag, a refused bag, and a bag's details page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRechargeGiftFragmentTest {

    private AppServer server;
    /**
     * The signed-in user's id, used to mark the user as recharged and to read back which gifts the
     * server recorded for them.
     */
    private long me;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        // The first argument, 12, matches the id of the app entity built in openGifts; the bag
        // added under 13 belongs to another app.
        server.storeDetail.addGiftBag(12, 1, "新手礼包", "金币x100", "每个账号限领一次");
        server.storeDetail.addGiftBag(12, 1, "充值礼包", "钻石x10", "");
        server.storeDetail.addGiftBag(13, 1, "别的游戏", "", "");
        // Signing in needs the running server, so it comes after start.
        me = UserAccountTestSupport.signIn(server, "读者");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    /**
     * Polls up to 200 times with a 50 ms sleep, about ten seconds in all, running queued
     * main-looper work after each sleep so callbacks from network replies reach the views; the
     * final idle and assert fail the test on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Kept from openGifts so tests can read string resources and the activities the host starts.
     */
    private FragmentActivity host;

    private RecyclerView openGifts() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The entity is parsed from JSON carrying only an id and a name, with an empty package
        // entity.
        AppRechargeGiftFragment fragment = AppRechargeGiftFragment.newInstance(
                new Gson().fromJson("{\"id\":12,\"name\":\"星际\"}", AppEntity.class), new AppPackageEntity(), "0");
        // commitNow creates the fragment's view at once, so the list can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host.findViewById(R.id.gift_recycler_view);
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out on every call lets rows added since the last call get views;
        // findViewByPosition returns null for a position not yet laid out, which the wait
        // conditions rely on.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String button(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.item_btn_gift_receive)).getText().toString();
    }

    @Test
    public void aRechargedPlayerReceivesABagAndOpensItsDetails() throws Exception {
        // The user is marked as recharged before the fragment opens, so the server grants the bag.
        server.storeDetail.recharged(me);
        RecyclerView list = openGifts();
        // Waits both for the three items and for row 1 to have a view, since the later lookups
        // need it.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && row(list, 1) != null);
        assertEquals("新手礼包", ((TextView) row(list, 0).findViewById(R.id.item_tv_gift_name)).getText().toString());
        assertEquals("每个账号限领一次", ((TextView) row(list, 2).findViewById(R.id.tv_instructions)).getText().toString());
        assertEquals(host.getString(R.string.gift_receive), button(list, 1));

        // Tapping the button asks the server for the bag; the label changes only after its reply.
        row(list, 1).findViewById(R.id.item_btn_gift_receive).performClick();
        waitFor(() -> host.getString(R.string.gift_received).equals(button(list, 1)));
        // The server holds exactly one received gift id, 2, for this user.
        assertEquals(Collections.singletonList(2), server.storeDetail.receivedGifts(me));
        assertFalse(row(list, 1).findViewById(R.id.item_btn_gift_receive).isEnabled());
        // The other row's button keeps its receive label.
        assertEquals(host.getString(R.string.gift_receive), button(list, 0));

        // A tap on the row itself rather than its button opens the details page;
        // getNextStartedActivity hands over that intent and removes it from the queue.
        row(list, 0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Building the details activity from the captured intent gives it the same extras the row
        // put in.
        GiftDetailActivity details = Robolectric.buildActivity(GiftDetailActivity.class, opened).setup().get();
        TextView content = details.findViewById(R.id.gift_detail_content);
        // The content arrives asynchronously, so the name is checked only after it shows.
        waitFor(() -> "金币x100".contentEquals(content.getText()));
        assertEquals("新手礼包", ((TextView) details.findViewById(R.id.gift_detail_name)).getText().toString());
    }

    @Test
    public void aBagIsRefusedToAPlayerWhoHasNotRecharged() throws Exception {
        // No recharge is recorded here, so the server refuses the bag.
        RecyclerView list = openGifts();
        waitFor(() -> list.getAdapter().getItemCount() == 3 && row(list, 0) != null);
        row(list, 0).findViewById(R.id.item_btn_gift_receive).performClick();
        // The refusal is waited for as the server's message shown in a toast.
        waitFor(() -> "recharge first".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Nothing was recorded, and the button still offers to receive.
        assertTrue(server.storeDetail.receivedGifts(me).isEmpty());
        assertEquals(host.getString(R.string.gift_receive), button(list, 0));
    }
}
