/*
 * Drives BmAppDetailActivity end to end under Robolectric against a local AppServer. Each test
 * seeds the server, opens the screen through the video jump route and waits for the tab pager to
 * fill. It then clicks views and checks view state, the next started activity, or what the server
 * recorded. Before each test the server starts, app 12 is stored and a reader is signed in, and
 * after each test both are undone. Server answers are not in hand when a click or an open returns,
 * so every check on them goes through waitFor, which keeps draining the main looper until the
 * condition holds.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.stubserver.AppServer;
import com.pellanix.stubserver.DownloadEndpoints;
import com.pellanix.virtual.R;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.gamevideo.utils.VideoJumper;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.MyGiftActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;
import com.torvenix.pellanix.mvp.ui.adapter.BmDynamicPageAdapter;
import com.torvenix.pellanix.mvp.ui.dialog.RebateGiftDialog;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.AppDetailTailFragment;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.AppGiftTabFragment;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.CommentFragment;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.CommunityFragment;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.DetailTransactionFragment;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailHeaderView;
import com.torvenix.pellanix.mvp.ui.view.GameDetailTitleView;
import com.torvenix.pellanix.mvp.ui.viewholder.BmDetailsNoticeViewHolder;
import com.torvenix.resource.ResourceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * An app's detail screen (BmAppDetailActivity) as its route opens it (an "appId" extra):
 * its head and tabs, the comment and gift tabs, favouring the app and downloading it from the
 * bottom button, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BmAppDetailActivityTest {

    /**
     * Fresh for each test. Its stores (storeDetail, appDetail, download and the rest) are both
     * seeded by the tests and read back to check what the screen sent.
     */
    private AppServer server;
    /**
     * Id of the signed-in reader, used to look up what the server recorded for this user, such as
     * gifts received, favourites and rebate reads.
     */
    private long me;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        // Sign-in happens before any app is added. Tests that need a signed-out user sign out
        // again themselves.
        me = UserAccountTestSupport.signIn(server, "读者");
        // App 12, with 23456 players, is the default subject of most tests.
        server.storeDetail.addApp(12, "星际", "com.example.star", 23456);
    }

    @After
    public void stopServer() throws Exception {
        // Sign-out comes before the server stops, so no session is carried into the next test.
        UserAccountTestSupport.signOut();
        server.stop();
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about ten seconds, idling the main looper after
     * each sleep so posted callbacks and handled responses run. A condition that is already true
     * skips the loop. One last idle runs pending work before the final assert, which fails the
     * test on timeout.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Goes through VideoJumper's route rather than building the intent, so the extras are whatever
     * that route sets. setup() creates, starts, resumes and shows the activity. The pager's
     * adapter is set later, so the method waits for it, and callers also wait on the tab count.
     */
    private BmAppDetailActivity open(long appId) throws InterruptedException {
        // By its route, as a game video's link opens it.
        VideoJumper.jump(RuntimeEnvironment.getApplication(), null, String.valueOf(appId));
        // Takes the intent off the application's started-activity queue; if nothing was started,
        // getComponent below fails on null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BmAppDetailActivity.class.getName(), intent.getComponent().getClassName());
        BmAppDetailActivity detail = Robolectric.buildActivity(BmAppDetailActivity.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.home_detail_vp);
        waitFor(() -> pager.getAdapter() != null);
        return detail;
    }

    /**
     * Reads the fragments straight from the pager's adapter. The casts assume a
     * BmDynamicPageAdapter that is already set.
     */
    private static List<Fragment> tabs(BmAppDetailActivity detail) {
        return ((BmDynamicPageAdapter) ((ViewPager) detail.findViewById(R.id.home_detail_vp)).getAdapter()).getFragments();
    }

    /**
     * Forces an exact 1080×1920 measure and layout so the layout manager binds rows.
     * findViewByPosition gives null for a position that does not fit in that height. Calling this
     * again after data changes rebinds the rows.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void theHeadShowsTheAppAndGiftOrTradeTabsComeBetweenDetailsAndComments() throws Exception {
        // One gift makes a gift tab appear, so three tabs are expected.
        server.appDetail.addGift(12, "新手礼包", "金币x100", 5);
        BmAppDetailActivity detail = open(12);
        BmHomepageDetailHeaderView head = detail.findViewById(R.id.id_homepageDetail_headView);
        assertEquals("星际", head.getAppName());
        // 23456 players are expected as 2.3万人在玩, while 9999 for app 13 below stays unabbreviated.
        assertEquals("2.3万人在玩", head.getDownCount());
        waitFor(() -> tabs(detail).size() == 3);
        List<Fragment> tabs = tabs(detail);
        assertTrue(tabs.get(0) instanceof AppDetailTailFragment);
        assertTrue(tabs.get(1) instanceof AppGiftTabFragment);
        assertTrue(tabs.get(2) instanceof CommentFragment);

        // Without gifts but with accounts on sale, the trade tab takes the gift tab's place.
        server.storeDetail.addApp(13, "海岛", "com.example.isle", 9999);
        // App 13 has two accounts on sale and no gift.
        server.appDetail.setTransactions(13, 2);
        BmAppDetailActivity other = open(13);
        waitFor(() -> tabs(other).size() == 3);
        assertTrue(tabs(other).get(0) instanceof AppDetailTailFragment);
        assertTrue(tabs(other).get(1) instanceof DetailTransactionFragment);
        assertTrue(tabs(other).get(2) instanceof CommentFragment);
        assertEquals("9999人在玩", ((BmHomepageDetailHeaderView) other.findViewById(R.id.id_homepageDetail_headView)).getDownCount());
    }

    @Test
    public void theCommentTabListsTheAppsCommentsWithTheirScoreSummary() throws Exception {
        // User 甲 writes the first comment. The second comes from id 10, for which no user is
        // added. App 13's comment must not appear in app 12's list.
        long a = server.userAccount.addUser("甲", "secret09", null);
        server.storeDetail.addComment("app", 12, a, "很好玩", 5);
        server.storeDetail.addComment("app", 12, 10, "一般般", 3);
        server.storeDetail.addComment("app", 13, 10, "别的游戏", 1);
        BmAppDetailActivity detail = open(12);
        // With no gift or trade data there are only two tabs: details and comments.
        waitFor(() -> tabs(detail).size() == 2);
        ViewPager pager = detail.findViewById(R.id.home_detail_vp);
        // Selecting the page and idling lets the comment fragment create its view.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        CommentFragment comments = (CommentFragment) tabs(detail).get(1);
        RecyclerView list = comments.getView().findViewById(R.id.recycler_view);
        // The header row comes first, then one row per comment of this app.
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        TextView content = row(list, 1).findViewById(R.id.comment_item_content);
        assertEquals("很好玩", content.getText().toString());
        assertEquals("甲", ((TextView) row(list, 1).findViewById(R.id.comment_item_userName)).getText().toString());
        TextView average = row(list, 0).findViewById(R.id.comment_allstar);
        // The average covers app 12's scores only, (5 + 3) / 2 = 4.0; app 13's score of 1 is left
        // out.
        waitFor(() -> "4.0".contentEquals(average.getText()));
        // On the comment tab the bottom bar offers the comment button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.id_detail_bottom_comment).getVisibility());
        // A comment opens its detail with its replies.
        row(list, 1).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), opened.getComponent().getClassName());
        // On a fresh server the first stored comment has id 1, and the app id travels as a string.
        assertEquals(1, opened.getIntExtra("commentId", 0));
        assertEquals("12", opened.getStringExtra("appId"));
    }

    @Test
    public void theScoreShowsOnceAFifthCommentCameAndASortTabIsTapped() throws Exception {
        // Four comments, each scoring 4, leave the summary hidden behind the no-score text.
        for (int i = 0; i < 4; i++) {
            server.storeDetail.addComment("app", 12, 10, "评论" + i, 4);
        }
        BmAppDetailActivity detail = open(12);
        waitFor(() -> tabs(detail).size() == 2);
        ((ViewPager) detail.findViewById(R.id.home_detail_vp)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        RecyclerView list = tabs(detail).get(1).getView().findViewById(R.id.recycler_view);
        // The header plus four comment rows make five items.
        waitFor(() -> list.getAdapter().getItemCount() >= 5);
        View header = row(list, 0);
        waitFor(() -> header.findViewById(R.id.tv_no_score).getVisibility() == View.VISIBLE);

        // The fifth comment is added after the list loaded. Tapping the newest sort tab reloads
        // the list, and with five comments the score block replaces the no-score text.
        server.storeDetail.addComment("app", 12, 10, "第五条", 5);
        header.findViewById(R.id.tv_newest).performClick();
        waitFor(() -> header.findViewById(R.id.linear_score).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, header.findViewById(R.id.tv_no_score).getVisibility());
    }

    @Test
    public void aGiftIsReceivedOnceAndItsCodeShown() throws Exception {
        // addGift returns the gift's id, which is the key under which received(me) keeps the code
        // handed out.
        int gift = server.appDetail.addGift(12, "新手礼包", "金币x100", 5);
        BmAppDetailActivity detail = open(12);
        waitFor(() -> tabs(detail).size() == 3);
        AppGiftTabFragment gifts = (AppGiftTabFragment) tabs(detail).get(1);
        ((ViewPager) detail.findViewById(R.id.home_detail_vp)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // The gift tab's root view is the list itself.
        RecyclerView list = (RecyclerView) gifts.getView();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("新手礼包", ((TextView) row(list, 0).findViewById(R.id.item_gift_name)).getText().toString());

        row(list, 0).findViewById(R.id.item_btn_gift_receive).performClick();
        // The server-side receipt is checked first. The row is then rebound through row() until
        // the code view turns visible.
        waitFor(() -> server.appDetail.received(me).containsKey(gift));
        waitFor(() -> row(list, 0).findViewById(R.id.tv_app_gift_code).getVisibility() == View.VISIBLE);
        TextView code = row(list, 0).findViewById(R.id.tv_app_gift_code);
        // The code shown is the server's code prefixed with 礼包号：.
        assertEquals("礼包号：" + server.appDetail.received(me).get(gift), code.getText().toString());

        // A second try is refused by the server and says so.
        row(list, 0).findViewById(R.id.item_btn_gift_receive).performClick();
        ShadowLooper.idleMainLooper();
        // Still one entry, so the repeated click added no second code.
        assertEquals(1, server.appDetail.received(me).size());
    }

    @Test
    public void anUnsignedUserCannotReceiveAGift() throws Exception {
        // Signs out before opening, which undoes the setup sign-in; me keeps the old id so the
        // test can check that nothing was recorded for it.
        UserAccountTestSupport.signOut();
        server.appDetail.addGift(12, "新手礼包", "金币x100", 5);
        BmAppDetailActivity detail = open(12);
        waitFor(() -> tabs(detail).size() == 3);
        AppGiftTabFragment gifts = (AppGiftTabFragment) tabs(detail).get(1);
        ((ViewPager) detail.findViewById(R.id.home_detail_vp)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) gifts.getView();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.item_btn_gift_receive).performClick();
        // The refusal shows as the toast text "not signed in".
        waitFor(() -> "not signed in".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.appDetail.received(me).isEmpty());
    }

    /**
     * Reads the activity's private peripheralInfo field by reflection, the test's only signal that
     * this answer has arrived. A renamed or removed field throws IllegalStateException wrapping
     * the reflection error.
     */
    private static boolean peripheralInfoLoaded(BmAppDetailActivity detail) {
        try {
            java.lang.reflect.Field info = BmAppDetailActivity.class.getDeclaredField("peripheralInfo");
            info.setAccessible(true);
            return info.get(detail) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theCollectButtonFavoursTheAppAndTogglesBack() throws Exception {
        BmAppDetailActivity detail = open(12);
        // The favourite flag comes with the app's peripheral info, asked for beside the app.
        waitFor(() -> tabs(detail).size() == 2 && peripheralInfoLoaded(detail));
        // The first click sets the favourite on the server and toasts the collected string; the
        // second click clears it.
        detail.findViewById(R.id.home_detail_collection).performClick();
        waitFor(() -> server.appDetail.isFavorite(me, 12));
        waitFor(() -> detail.getString(R.string.collected).equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.home_detail_collection).performClick();
        waitFor(() -> !server.appDetail.isFavorite(me, 12));
    }

    @Test
    public void theBottomButtonDownloadsTheAppsPackage() throws Exception {
        // An app of its own: the download framework keeps its tasks for the whole run.
        server.storeDetail.addApp(14, "远航", "com.example.voyage", 10);
        // The store's package for app 14 points at the download endpoint built from the API_DOMAIN
        // resource setting, so the download framework fetches from this server.
        server.storeDetail.setPackage(14, DownloadEndpoints.apkUrl(ResourceConfig.getString("API_DOMAIN"), 14), 3);
        // The download endpoint serves a 2048-byte payload for app 14.
        server.download.addApp(14, "远航", "com.example.voyage", 3, "1.0", new byte[2048]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BmAppDetailActivity detail = open(14);
        waitFor(() -> tabs(detail).size() == 2);
        TextView button = detail.findViewById(R.id.id_detail_bottom_down);
        // Before any click, the progress area shows and the button reads 下载.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relative_progress).getVisibility());
        assertEquals("下载", button.getText().toString());
        button.performClick();
        // DownloadChecker registers a task under the app id, carrying the package name from the
        // store data. The last wait confirms that a ranged request reached the download endpoint.
        waitFor(() -> DownloadChecker.contains(14));
        assertEquals("com.example.voyage", DownloadChecker.getTask(14).getApppackagename());
        waitFor(() -> !server.download.rangeStarts.isEmpty());
    }

    @Test
    public void theDetailTabShowsTheIntroductionRebatesAndTagsAndOpensTheLabels() throws Exception {
        // The detail JSON carries the introduction, the recharge rebate text and the
        // existRechargeRebated flag that the apply button's visibility is checked against. One tag
        // with id 3 goes with it.
        JsonObject appDetail = new JsonObject();
        appDetail.addProperty("introduction", "一款太空题材的策略游戏");
        appDetail.addProperty("rechargeRebate", "单日充值满100元返10%");
        appDetail.addProperty("existRechargeRebated", 1);
        JsonArray tags = new JsonArray();
        JsonObject tag = new JsonObject();
        tag.addProperty("id", 3);
        tag.addProperty("name", "策略");
        tags.add(tag);
        server.storeDetail.setDetail(12, appDetail, tags);
        // taurusGameId 7 ties app 12 to the rebate codes stored under game 7 below.
        server.storeDetail.setAppProperty(12, "taurusGameId", "7");
        server.appDetail.addRebateCode(me, 7, "春节充值活动", "REB-001");
        server.appDetail.addAnnouncement(12, "春节活动公告");
        BmAppDetailActivity detail = open(12);
        waitFor(() -> tabs(detail).size() == 2);
        View tail = tabs(detail).get(0).getView();
        assertNotNull(tail);
        assertEquals("一款太空题材的策略游戏", ((TextView) tail.findViewById(R.id.product_brief_content)).getText().toString());
        assertEquals(View.VISIBLE, tail.findViewById(R.id.relative_revaluation_rebate).getVisibility());
        assertEquals(View.VISIBLE, tail.findViewById(R.id.tv_apply_rebate).getVisibility());
        ViewGroup tagRow = tail.findViewById(R.id.tv_appDetail_tag_rlt);
        // Each tag becomes a child view of the tag row, first tag first.
        assertEquals("策略", ((TextView) tagRow.getChildAt(0)).getText().toString());

        // The activity rebate's codes, an entry of the announcements, open in a dialog, which
        // reports the notice read.
        waitFor(() -> tail.findViewById(R.id.tv_activity_rebate).isShown());
        assertEquals("春节活动公告", ((BmDetailsNoticeViewHolder) ((ViewGroup) tail.findViewById(R.id.linear_activity_bulletin_content)).getChildAt(0)).getTvNoticeTitle().getText().toString());
        tail.findViewById(R.id.tv_activity_rebate).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RebateGiftDialog);
        // Opening the dialog marks game 7's rebate notice as read for this user on the server.
        waitFor(() -> server.appDetail.rebateRead(me, 7));

        // The more-tags arrow opens GameLabelActivity, titled with the app name.
        tail.findViewById(R.id.iv_more_tag).performClick();
        ShadowLooper.idleMainLooper();
        Intent labels = shadowOf(detail).getNextStartedActivity();
        assertEquals(GameLabelActivity.class.getName(), labels.getComponent().getClassName());
        assertEquals("星际", labels.getStringExtra("title"));
    }

    @Test
    public void theDetailTabShowsTheTitleOfARebateActivityWithoutARebateText() throws Exception {
        // An activity rebate with a title, a start and an end, but a null rebate text. The title
        // line joins them as title(start-end).
        server.appDetail.setActivityRebate(12, "双倍返利", "12.01", "12.31", null);
        BmAppDetailActivity detail = open(12);
        waitFor(() -> tabs(detail).size() == 2);
        View tail = tabs(detail).get(0).getView();
        waitFor(() -> "双倍返利(12.01-12.31)".contentEquals(((TextView) tail.findViewById(R.id.tv_double_recharge_title)).getText()));
        assertEquals(View.VISIBLE, tail.findViewById(R.id.rl_appDetail_double_recharge).getVisibility());
    }

    @Test
    public void theAnnouncementsAndTheRebateCodesEntryShowWhenTheyCameBeforeTheDetailTabWasDrawn() throws Exception {
        server.storeDetail.setAppProperty(12, "taurusGameId", "7");
        server.appDetail.addRebateCode(me, 7, "春节充值活动", "REB-001");
        server.appDetail.addAnnouncement(12, "春节活动公告");
        VideoJumper.jump(RuntimeEnvironment.getApplication(), null, "12");
        // Drives the lifecycle step by step and stops before visible(), so both answers are
        // handled while no layout pass has given the detail tab its views.
        ActivityController<BmAppDetailActivity> controller = Robolectric.buildActivity(BmAppDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start().postCreate(null).resume();
        BmAppDetailActivity detail = controller.get();
        // Both answers are handled before the screen is first laid out, so before the detail tab has views.
        waitFor(() -> ((ViewPager) detail.findViewById(R.id.home_detail_vp)).getAdapter() != null && peripheralInfoLoaded(detail));
        // Only now is the window made visible and laid out.
        controller.visible();
        waitFor(() -> tabs(detail).get(0).getView() != null && tabs(detail).get(0).getView().findViewById(R.id.tv_activity_rebate).isShown());
        ViewGroup announcements = tabs(detail).get(0).getView().findViewById(R.id.linear_activity_bulletin_content);
        // Exactly one announcement entry: the early answer is shown once, neither lost nor
        // doubled.
        assertEquals(1, announcements.getChildCount());
    }

    @Test
    public void applyingForARebateListsTheUsersAppsAndTheApplicationJoinsTheRecords() throws Exception {
        JsonObject appDetail = new JsonObject();
        appDetail.addProperty("rechargeRebate", "单日充值满100元返10%");
        appDetail.addProperty("existRechargeRebated", 1);
        server.storeDetail.setDetail(12, appDetail, new JsonArray());
        // Two apps are eligible for a rebate for this user, and the list is expected to show 海岛 in
        // the second row.
        server.userWallet.addRebateApp(me, 12, "星际", "充值满100元可申请");
        server.userWallet.addRebateApp(me, 13, "海岛", "充值满50元可申请");
        BmAppDetailActivity detail = open(12);
        waitFor(() -> tabs(detail).size() == 2 && tabs(detail).get(0).getView() != null);
        tabs(detail).get(0).getView().findViewById(R.id.tv_apply_rebate).performClick();
        // RebateActivity is built from the intent that the apply button started.
        RebateActivity rebate = Robolectric.buildActivity(RebateActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView apps = rebate.findViewById(R.id.bm_fragment_gift_records_list);
        waitFor(() -> apps.getAdapter().getItemCount() == 2);
        assertEquals("海岛", ((TextView) row(apps, 1).findViewById(R.id.tv_rebate_app_name)).getText().toString());
        assertEquals("充值满50元可申请", ((TextView) row(apps, 1).findViewById(R.id.tv_rebate_content)).getText().toString());

        row(apps, 1).findViewById(R.id.bt_apply).performClick();
        waitFor(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh MyGiftActivity reads the application records from the server. The count reads
        // (1) once the submitted application is there.
        MyGiftActivity gifts = Robolectric.buildActivity(MyGiftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGiftActivity.class)).setup().get();
        gifts.findViewById(R.id.linear_application_record).performClick();
        waitFor(() -> "(1)".contentEquals(gifts.mTvApplicationRecordCount.getText()));
    }

    @Test
    public void theDetailTabShowsTheLatestVersionAndViewAllListsEveryVersion() throws Exception {
        // Of two versions, the newer one heads the detail tab, shown without its time of day.
        server.storeDetail.addVersionRecord(12, "1.0", "2026-11-01 09:00:00", "首发");
        server.storeDetail.addVersionRecord(12, "2.0", "2026-12-01 10:00:00", "新关卡");
        BmAppDetailActivity detail = open(12);
        waitFor(() -> tabs(detail).size() == 2 && tabs(detail).get(0).getView() != null);
        View tail = tabs(detail).get(0).getView();
        assertEquals("版本2.0   2026-12-01", ((TextView) tail.findViewById(R.id.tv_latest_edition)).getText().toString());
        tail.findViewById(R.id.view_all_edition).performClick();
        Intent all = shadowOf(detail).getNextStartedActivity();
        // The all-versions list holds both entries, newest first, so row 1 is version 1.0.
        RecentUpdatesActivity updates = Robolectric.buildActivity(RecentUpdatesActivity.class, all).setup().get();
        RecyclerView list = updates.findViewById(R.id.update_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("版本1.0   2026-11-01", ((TextView) row(list, 1).findViewById(R.id.tv_versionCode)).getText().toString());
    }

    @Test
    public void withItsForumOnTheCommunityTabListsTheGameBoardsPosts() throws Exception {
        // forumSwitch on adds the community tab as the third tab. Board b1 is bound as app 12's
        // board and holds one post.
        server.storeDetail.setAppProperty(12, "forumSwitch", "on");
        server.forumboard.addBoard("b1", "星际社区", "", null);
        server.forumboard.setGameBoard("12", "b1");
        server.forumboard.addPost("p1", "b1", "新手开荒心得", server.userAccount.addUser("甲", "secret", null), "2024-01-01 10:00:00", "2024-01-01 10:00:00", false, false, false);
        BmAppDetailActivity detail = open(12);
        waitFor(() -> tabs(detail).size() == 3);
        assertTrue(tabs(detail).get(2) instanceof CommunityFragment);
        ((ViewPager) detail.findViewById(R.id.home_detail_vp)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // On the community tab, the add-post button shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_addPost).getVisibility());
        RecyclerView list = (RecyclerView) tabs(detail).get(2).getView();
        row(list, 0);
        // The board's row, its post, then the list's footer.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View post = row(list, 1);
        assertEquals("新手开荒心得", ((TextView) post.findViewById(R.id.tv_post_name)).getText().toString());
        post.performClick();
        Intent topic = shadowOf(detail).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        // The post row opens TopicActivity with the post's id as topicId.
        assertEquals("p1", topic.getStringExtra("topicId"));
    }

    @Test
    public void theTitleBackButtonClosesTheScreenOfAnAppTheServerDoesNotHave() throws Exception {
        // App 77 was never added, so its detail load fails.
        VideoJumper.jump(RuntimeEnvironment.getApplication(), null, "77");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BmAppDetailActivity detail = Robolectric.buildActivity(BmAppDetailActivity.class, intent).setup().get();
        // The load fails, so the error view shows and no app was bound.
        waitFor(() -> detail.findViewById(R.id.load_state_back) != null);
        ((GameDetailTitleView) detail.findViewById(R.id.home_detail_title)).getBackBtn().performClick();
        // The back button in the title bar finishes the activity even though no app was bound.
        assertTrue(detail.isFinishing());
    }
}
