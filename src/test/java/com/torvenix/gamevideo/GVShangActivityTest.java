/*
 * Tips a video's author through the tip screen. The stub server is seeded with the author, video
 * 42, one earlier tip, a maximum tip and amount tiers, and the tipper is given 100 beans. The test
 * class registers itself on the default EventBus so that onTipped keeps the refresh event the
 * screen posts after a tip. open() starts the screen with the video-home extras and waits until
 * the bean line is filled. The tests tip a preset amount, refuse an amount above the balance
 * before any event, and tip a free amount when the server offers only two tiers.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellanix.forum.DressUpTest;
import com.pellanix.stubserver.AppServer;
import com.torvenix.gamevideo.event.RefreshShangEvent;
import com.torvenix.gamevideo.mvp.view.activity.GVShangActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Tip a video's author, as the video home opens the tip screen. */
@RunWith(RobolectricTestRunner.class)
public class GVShangActivityTest {

    private AppServer server;
    private long me;
    private long author;
    /**
     * Stays null until the screen posts a RefreshShangEvent; a test either waits for it or checks
     * that it stays null.
     */
    private RefreshShangEvent tipped;

    @Subscribe
    public void onTipped(RefreshShangEvent event) {
        tipped = event;
    }

    @Before
    public void start() throws Exception {
        server = GameVideoTestSupport.startServer(s -> {
            // Assigned inside the seeding lambda, so it is a field.
            author = s.userAccount.addUser("作者", "secret", null);
            s.gameVideo.addVideo(42, author, "一局精彩的对战", "77", "星际游戏", 0, 10);
            // An earlier tip of 10 by user 7 makes one tipper before the tests add any.
            s.gameVideo.addReward("42", "2", String.valueOf(author), "7", 10, "好看", "12-01");
            s.gameVideo.setMaxTip(1000);
            // Five tiers, each carrying the same ';'-separated hint phrases.
            int[][] tiers = {{5, 1, 10}, {10, 10, 50}, {50, 50, 100}, {100, 100, 500}, {500, 500, 1001}};
            for (int[] tier : tiers) {
                s.gameVideo.addTipTier(tier[0], tier[1], tier[2], "视频很棒;继续加油;支持一下");
            }
        });
        me = UserAccountTestSupport.signIn(server, "tipper");
        // 100 beans is enough for the preset 10 but not for the 500 that is refused.
        server.userAccount.setBeans(me, 100);
        // Registered after the server and sign-in are ready; stop() unregisters first so the bus
        // holds no stale subscriber.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(this);
        UserAccountTestSupport.signOut();
        server.stop();
    }

    private GVShangActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GVShangActivity.class)
                .putExtra("video_id", "42").putExtra("user_nick", "作者").putExtra("video_user_id", String.valueOf(author))
                .putExtra("head_url", "").putExtra("head_fragme_url", "")
                .putExtra("position", "3").putExtra("shangType", "videoHome");
        GVShangActivity activity = GameVideoTestSupport.open(GVShangActivity.class, intent);
        TextView beans = activity.findViewById(R.id.gv_shang_reward_bmbeansnumb);
        // The bean line is filled only once the screen's data has loaded, so the tests act only
        // after this.
        GameVideoTestSupport.await(() -> beans.getText().length() > 0);
        return activity;
    }

    @Test
    public void tipsThePresetAmount() throws Exception {
        // Dressing up the tipper is what makes the newest tip's row show a head frame.
        DressUpTest.dressUp(server, me, "tipper", UserAccountTestSupport.PASSWORD);
        // A second tip, by the signed-in tipper, becomes the newest row and raises the tipper
        // count to 2.
        server.gameVideo.addReward("42", "2", String.valueOf(author), String.valueOf(me), 5, "加油", "12-02");
        GVShangActivity activity = open();
        assertEquals("您的八门豆：100", ((TextView) activity.findViewById(R.id.gv_shang_reward_bmbeansnumb)).getText().toString());
        assertEquals("2人打赏", ((TextView) activity.findViewById(R.id.gv_shang_reward_rewardnumb)).getText().toString());
        // The author wears no title.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.gv_shang_borad_touxian)).getChildCount());
        LinearLayout tips = activity.findViewById(R.id.gv_shang_reward_list);
        assertEquals(2, tips.getChildCount());
        // The newest tip's tipper wears a head frame, the other none.
        assertEquals(View.VISIBLE, tips.getChildAt(0).findViewById(R.id.gv_head_frame).getVisibility());
        assertEquals(View.INVISIBLE, tips.getChildAt(1).findViewById(R.id.gv_head_frame).getVisibility());

        ((RadioButton) activity.findViewById(R.id.gv_shang_reward_two)).setChecked(true);
        ((EditText) activity.findViewById(R.id.gv_shang_reward_hint)).setText("太强了");
        // The second preset is 10 beans, as the event's bean count shows below.
        activity.findViewById(R.id.gv_shang_btn_reward).performClick();
        GameVideoTestSupport.await(() -> tipped != null);

        // The position extra "3" comes back in the event so the list that opened the screen can
        // update that row.
        assertEquals(3, tipped.getPosition());
        assertEquals(10, tipped.getBmdNum());
        // 100 - 10 = 90 left for the tipper, and the author receives the 10.
        assertEquals(90, server.userAccount.beans(me));
        assertEquals(10, server.userAccount.beans(author));
        // Video 42 was seeded with 10 in tips, so 10 + 10 = 20.
        assertEquals(20, server.gameVideo.videoTips(42));
        // A successful tip closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tipBeyondTheBeansIsRefused() throws Exception {
        // Dressing up the author, not the tipper, gives the author the title shown on the board.
        // The sign-in below makes sure the tipper is the session user when the screen opens.
        DressUpTest.dressUp(server, author, "作者", "secret");
        UserAccountTestSupport.signIn("tipper", UserAccountTestSupport.PASSWORD);
        GVShangActivity activity = open();
        // The author's title shows.
        LinearLayout titles = activity.findViewById(R.id.gv_shang_borad_touxian);
        assertEquals(1, titles.getChildCount());
        assertEquals("先锋", titles.getChildAt(0).getContentDescription());
        ((EditText) activity.findViewById(R.id.gv_shang_reward_other)).setText("500");
        // 500 is above the tipper's 100 beans, so the screen shows a toast, posts no event and
        // leaves the server balance at 100.
        activity.findViewById(R.id.gv_shang_btn_reward).performClick();

        assertEquals("您没有那么多的八门豆！", ShadowToast.getTextOfLatestToast());
        assertNull(tipped);
        assertEquals(100, server.userAccount.beans(me));
    }

    @Test
    public void freeAmountIsTippedWhenTheServerOffersFewerTiers() throws Exception {
        // The server offers two tiers instead of five.
        UserAccountTestSupport.signOut();
        // The server from start() is replaced by one with only two tiers, so the session and the
        // server are closed first.
        server.stop();
        server = GameVideoTestSupport.startServer(s -> {
            author = s.userAccount.addUser("作者", "secret", null);
            s.gameVideo.addVideo(42, author, "一局精彩的对战", "77", "星际游戏", 0, 10);
            s.gameVideo.setMaxTip(1000);
            s.gameVideo.addTipTier(5, 1, 10, "视频很棒;继续加油");
            s.gameVideo.addTipTier(10, 10, 50, "支持一下");
        });
        me = UserAccountTestSupport.signIn(server, "tipper");
        // The new server does not carry over the old balance, so the 100 beans are set again.
        server.userAccount.setBeans(me, 100);
        GVShangActivity activity = open();
        EditText amount = activity.findViewById(R.id.gv_shang_reward_other);
        // An amount in the second tier, then, after the hint's half-second pause, one above all tiers.
        amount.setText("20");
        // 510 ms is just past the pause, so the change to 60 comes after the hint for 20 has been
        // handled.
        Thread.sleep(510);
        amount.setText("60");
        activity.findViewById(R.id.gv_shang_btn_reward).performClick();
        GameVideoTestSupport.await(() -> tipped != null);

        // The balance goes 100 - 60 = 40 and the video's tips go 10 + 60 = 70.
        assertEquals(60, tipped.getBmdNum());
        assertEquals(40, server.userAccount.beans(me));
        assertEquals(70, server.gameVideo.videoTips(42));
    }
}
