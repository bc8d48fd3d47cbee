/*
 * Robolectric test of the VIP centre against a stub server, with a user signed in during setup.
 * The test seeds two level thresholds, the user's growth and two privileges needing levels 0 and
 * 2, then opens the screen and waits until its list holds three entries. It checks the growth
 * text, the shortfall to the next level and the progress bar's maximum. It then clicks the
 * privilege entries to check that the level check refuses one and opens a dialog for the other.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static com.torvenix.pellanix.mvp.ui.activity.user.WalletTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pellanix.stubserver.AppServer;
import com.torvenix.pellanix.mvp.ui.dialog.PrivilegeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The VIP centre (the "my" tab's VIP entry): growth towards the next level, the privileges and their level checks. */
@RunWith(RobolectricTestRunner.class)
public class VipCenterActivityTest {

    private AppServer server;
    private long me;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        me = UserAccountTestSupport.signIn(server, "vipuser01");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void showsTheGrowthAndOpensOrRefusesPrivileges() {
        // Thresholds and growth are stored in hundredths: 1000 shows as 10.00 and 5000 as 50.00.
        server.user.addVipLevel(1, 1000);
        server.user.addVipLevel(2, 5000);
        server.user.setGrowth(me, 1234);
        server.user.addPrivilege("service", "专属客服", 0, "bm://vip.privilege.open", true);
        server.user.addPrivilege("gift", "高级礼包", 2, "https://h5.example/vip/gift", true);
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipCenterActivity.class)).setup().get();

        waitFor(() -> vip.sectionAdapter.getData().size() == 3);
        // A growth of 1234 is shown divided by 100, as 12.34.
        assertEquals("成长值 12.34", vip.vipValueText.getText().toString());
        // Level 1 reached; level 2 needs 50.00, 37.66 more.
        assertEquals("升级到V2还需37.66成长值", vip.upgradeExplainText.getText().toString());
        // The bar's maximum is the next level's raw threshold (5000), not the displayed 50.00.
        assertEquals(5000, vip.progressBar.getMax());

        // Without a measure and layout pass the list has no child views, and getChildAt would
        // return null.
        WalletTestSupport.layout(vip.recyclerView);
        // Position 2 is the level-2 gift; the user is only at level 1, so the click is refused
        // with a toast.
        vip.recyclerView.getChildAt(2).performClick();
        assertEquals("vip等级不足", ShadowToast.getTextOfLatestToast());

        // Position 1 is the level-0 service privilege, which the user may open.
        vip.recyclerView.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivilegeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
