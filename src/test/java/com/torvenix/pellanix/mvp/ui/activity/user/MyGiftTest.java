/*
 * Tests MyGiftActivity, the screen of picked-up gift codes and rebate applications, against a
 * local AppServer seeded with two codes and two applications for a freshly signed-in account. The
 * single test waits for the count labels, copies a code to the clipboard, switches to the
 * applications tab and reads the action button of each row.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static com.torvenix.pellanix.mvp.ui.activity.user.WalletTestSupport.layout;
import static com.torvenix.pellanix.mvp.ui.activity.user.WalletTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

/**
 * My gifts (MyGiftActivity): the picked-up gift codes and the rebate applications, against the
 * server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGiftTest {

    private AppServer server;
    private long me;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        // The id of the new signed-in account, used to seed its gifts and rebates.
        me = UserAccountTestSupport.signIn(server, "gift01");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void pickedCodesAreCountedAndCopiedAndApplicationsShowTheirAction() {
        // The code with the later expiry is expected first on screen.
        server.userWallet.addGift(me, "新手礼包", "CDK-111", "2027-01-31");
        server.userWallet.addGift(me, "周末礼包", "CDK-222", "2027-02-28");
        server.userWallet.addRebate(me, "游戏甲", 2, "已发放", "RB-1");
        // One rebate carries a code and one does not; the button text differs by state.
        server.userWallet.addRebate(me, "游戏乙", 4, "未通过");
        MyGiftActivity gifts = Robolectric.buildActivity(MyGiftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGiftActivity.class)).setup().get();
        // The count label shows the number of picked-up codes once the asynchronous load ends.
        waitFor(() -> "(2)".contentEquals(gifts.mTvCollectionRecordsCount.getText()));

        RecyclerView codes = gifts.findViewById(R.id.frame_layout).findViewById(R.id.bm_fragment_gift_records_list);
        View first = layout(codes).getChildAt(0);
        // The row shows the code behind a label prefix.
        assertEquals("礼包号：CDK-222", ((TextView) first.findViewById(R.id.tv_package_number)).getText().toString());
        first.findViewById(R.id.tv_gift_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) gifts.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the bare code reaches the clipboard, without the prefix shown in the row.
        assertEquals("CDK-222", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Switching tabs loads the application records.
        gifts.findViewById(R.id.linear_application_record).performClick();
        waitFor(() -> "(2)".contentEquals(gifts.mTvApplicationRecordCount.getText()));
        RecyclerView applications = null;
        android.view.ViewGroup frame = gifts.findViewById(R.id.frame_layout);
        // The applications list is whichever frame child is visible; if several were visible, the
        // last one would win.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                applications = (RecyclerView) frame.getChildAt(i);
            }
        }
        layout(applications);
        // The rejected application, added second, comes first and offers to apply again; the
        // issued one offers to view its gift code.
        assertEquals("重新申请", ((TextView) applications.getChildAt(0).findViewById(R.id.bt_apply)).getText().toString());
        assertEquals("查看礼包码", ((TextView) applications.getChildAt(1).findViewById(R.id.bt_apply)).getText().toString());
    }
}
