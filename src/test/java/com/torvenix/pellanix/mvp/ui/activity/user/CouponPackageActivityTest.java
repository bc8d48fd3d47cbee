/*
 * Tests the coupon package against an AppServer seeded per test with coupons through
 * server.user.addCoupon. The bmbCard switch is set through server.shell.setSwitch and decides
 * whether txt_buy_card is shown. The coupon tabs are fragments in the activity's viewPager.
 * fragment() finds one by its exact class in the fragment manager, and list() takes its
 * rv_coupon_list, so each tab's list is read separately.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static com.torvenix.pellanix.mvp.ui.activity.user.WalletTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.fragment.user.BmCanUsedFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.BmExpiredFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coupon package (the "my" tab's card entry): the coupons of each tab, and the card shop shown by its switch. */
@RunWith(RobolectricTestRunner.class)
public class CouponPackageActivityTest {

    private AppServer server;
    private long me;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        me = UserAccountTestSupport.signIn(server, "coupon01");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void eachTabListsItsCouponsAndTheSwitchShowsTheCardShop() {
        // Type 1 is expected on the usable tab and type 3 on the expired tab; the other user's
        // coupon is expected on neither.
        server.user.addCoupon(me, 1, "满10减2", "2026-12-01至2027-01-01", "全部游戏", "剩余15天");
        server.user.addCoupon(me, 3, "满50减10", "2026-01-01至2026-02-01", "指定游戏", "已过期");
        server.user.addCoupon(me + 1, 1, "他人的券", "", "", "");
        // "1" turns the switch on, and the buy-card entry becomes visible.
        server.shell.setSwitch("bmbCard", "1");
        CouponPackageActivity coupons = Robolectric.buildActivity(CouponPackageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponPackageActivity.class)).setup().get();

        waitFor(() -> coupons.txt_buy_card.getVisibility() == View.VISIBLE);
        RecyclerView usable = list(coupons, BmCanUsedFragment.class);
        // Exactly one row, so the other user's type 1 coupon is not listed.
        waitFor(() -> usable.getAdapter().getItemCount() == 1);
        WalletTestSupport.layout(usable);
        assertEquals("满10减2", ((TextView) usable.getChildAt(0).findViewById(R.id.bm_cashcoupon_title)).getText().toString());

        // Moves to the third page before reading the BmExpiredFragment list.
        coupons.viewPager.setCurrentItem(2);
        RecyclerView expired = list(coupons, BmExpiredFragment.class);
        waitFor(() -> expired.getAdapter().getItemCount() == 1);
        WalletTestSupport.layout(expired);
        // The last field given to addCoupon, "已过期", shows in bm_cashcoupon_type.
        assertEquals("已过期", ((TextView) expired.getChildAt(0).findViewById(R.id.bm_cashcoupon_type)).getText().toString());
    }

    @Test
    public void anEmptyTabSaysSoAndTheShopStaysHiddenWhenSwitchedOff() {
        // "0" turns the switch off, and the entry ends up GONE.
        server.shell.setSwitch("bmbCard", "0");
        CouponPackageActivity coupons = Robolectric.buildActivity(CouponPackageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponPackageActivity.class)).setup().get();
        Fragment usable = fragment(coupons, BmCanUsedFragment.class);
        // With no coupons for this user, the tab shows tv_coupon_empty with the coupon_empty
        // string.
        TextView empty = usable.getView().findViewById(R.id.tv_coupon_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(coupons.getString(R.string.coupon_empty), empty.getText().toString());
        waitFor(() -> coupons.txt_buy_card.getVisibility() == View.GONE);
    }

    private static Fragment fragment(CouponPackageActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Exact class comparison, so a subclass does not match; if no fragment matches, an
            // AssertionError names the missing type.
            if (fragment.getClass() == type) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(CouponPackageActivity activity, Class<? extends Fragment> type) {
        // Every coupon fragment uses the id rv_coupon_list, so the lookup is scoped to the chosen
        // fragment's view.
        return fragment(activity, type).getView().findViewById(R.id.rv_coupon_list);
    }
}
