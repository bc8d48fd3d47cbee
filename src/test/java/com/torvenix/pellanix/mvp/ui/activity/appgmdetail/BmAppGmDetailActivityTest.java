/*
 * Opens the GM detail screen for app 21, which startServer seeds with the name 神域 and a count of
 * 120, with a user signed in. Each test builds the activity with appId as a String extra and waits
 * through waitFor for the asynchronous load. It then checks the header, tabs, favouring, the GM
 * rights page, the short-video strip or the rebate banner. Intents the screen starts are only
 * recorded by Robolectric and read back through its shadow.
 */
package com.torvenix.pellanix.mvp.ui.activity.appgmdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.BmGmWebActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.AppDetailHeadFragment;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.CommentFragment;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailHeaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * The GM game variant of an app's detail screen (BmAppGmDetailActivity), as the lists open a GM
 * game: its head, its details and comment tabs, favouring and the GM rights page.
 */
@RunWith(RobolectricTestRunner.class)
public class BmAppGmDetailActivityTest {

    /**
     * A new server is created for each test, with app 21 added in startServer, so every test finds
     * the same app.
     */
    private AppServer server;
    /**
     * Id of the signed-in user, used to ask the server whether the favourite was stored under this
     * user.
     */
    private long me;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        me = UserAccountTestSupport.signIn(server, "读者");
        server.storeDetail.addApp(21, "神域", "com.example.gm", 120);
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    /**
     * Checks the condition up to 200 times, 50 ms apart, for about 10 s, draining the main looper
     * each time. After a final drain, the assertion fails the test if the condition still does not
     * hold.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theGmDetailShowsTheAppWithDetailsAndCommentTabsAndOpensTheGmPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BmAppGmDetailActivity.class)
                .putExtra("appId", "21");
        BmAppGmDetailActivity detail = Robolectric.buildActivity(BmAppGmDetailActivity.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.home_detail_vp);
        // The adapter null check comes before the page count because the pager may have no adapter
        // yet.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        BmHomepageDetailHeaderView head = detail.findViewById(R.id.id_homepageDetail_headView);
        assertEquals("神域", head.getAppName());
        // The count of 120 given to addApp appears as "120人在玩".
        assertEquals("120人在玩", head.getDownCount());
        assertTrue(detail.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AppDetailHeadFragment));
        assertTrue(detail.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommentFragment));

        detail.findViewById(R.id.home_detail_collection).performClick();
        // The tap on the favourite button is checked on the server side, for this user and app 21.
        waitFor(() -> server.appDetail.isFavorite(me, 21));

        detail.findViewById(R.id.btn_input_jurisdiction).performClick();
        // peekNextStartedActivity waits without taking the Intent off the queue, so
        // getNextStartedActivity below still finds it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent gm = shadowOf(detail).getNextStartedActivity();
        assertEquals(BmGmWebActivity.class.getName(), gm.getComponent().getClassName());
        // appId goes in as the String "21", but the GM page receives it as an int extra.
        assertEquals(21, gm.getIntExtra("appId", 0));
    }

    @Test
    public void theAppsShortVideosShowAndLeadToItsVideoPage() throws Exception {
        // Only the first video belongs to game "21". The one for game "13" must not appear, so the
        // strip should hold exactly one child.
        server.gameVideo.addVideo(31, 8, "神域开局", "21", "神域", 0, 0);
        server.gameVideo.addVideo(32, 8, "别的游戏", "13", "海岛", 0, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BmAppGmDetailActivity.class)
                .putExtra("appId", "21");
        BmAppGmDetailActivity detail = Robolectric.buildActivity(BmAppGmDetailActivity.class, intent).setup().get();
        // The strip is looked up again on each check, and the null check guards the cast while the
        // view cannot be found.
        waitFor(() -> detail.findViewById(R.id.ll_appDetail_video) != null
                && ((android.view.ViewGroup) detail.findViewById(R.id.ll_appDetail_video)).getChildCount() == 1);
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.relative_videoOrImage).getVisibility());

        detail.findViewById(R.id.tv_appDetail_video).performClick();
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.relative_appDetail_AllVideo).getVisibility());
        detail.findViewById(R.id.relative_appDetail_AllVideo).performClick();
        Intent videos = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.torvenix.gamevideo.mvp.view.activity.GameVideoActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("21", videos.getStringExtra("gameId"));
    }

    @Test
    public void aRebateActivityWithoutARebateTextShowsItsTitle() throws Exception {
        // The last argument, the rebate text, is null, so the banner is expected to show the title
        // with the start and end dates in parentheses: 双倍返利(12.01-12.31).
        server.appDetail.setActivityRebate(21, "双倍返利", "12.01", "12.31", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BmAppGmDetailActivity.class)
                .putExtra("appId", "21");
        BmAppGmDetailActivity detail = Robolectric.buildActivity(BmAppGmDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.tv_double_recharge_title) != null
                && "双倍返利(12.01-12.31)".contentEquals(((TextView) detail.findViewById(R.id.tv_double_recharge_title)).getText()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_appDetail_double_recharge).getVisibility());
    }
}
