/*
 * Robolectric tests of the in-app browser against a stub server, with a user signed in during
 * setup. Helpers open the browser from an intent, reach the WebView's shadow inside the browser's
 * container, and fire onPageStarted by hand. The bridge's answers depend on the address last
 * started, so tests call pageStarts before using the "obj" bridge. Tests cover a game page getting
 * the user's id and token in its address, bridge calls that open app screens or change the action
 * bar, refusals to pages on another site, deep links to activities, share reports and a camera
 * upload. Screens opened by the bridge are built from the started intent and checked for server
 * data.
 */
package com.torvenix.pellanix.mvp.ui.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.entity.WXShareEvent;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.task.EarnBeansCenterActivity;
import com.torvenix.pellanix.mvp.ui.activity.task.MyAssetsActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.InvitingFriendsActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;
import com.torvenix.pellanix.mvp.ui.view.BmActionBarView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The in-app browser against the server replacement; the page's calls go through its "obj" bridge. */
@RunWith(RobolectricTestRunner.class)
public class BmWebViewActivityTest {

    /**
     * Both pages are served by the stub server under its h5-domain path; the help page is treated
     * as the app's own site, unlike OTHER_SITE_PAGE.
     */
    private static final String GAME_PAGE = "http://127.0.0.1:18080/h5-domain/game/index.html";
    private static final String HELP_PAGE = "http://127.0.0.1:18080/h5-domain/help/index.html";
    /** A page on another site, reached by a link on the app's page. */
    private static final String OTHER_SITE_PAGE = "https://news.example.org/story.html";
    private AppServer server;
    private long me;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        me = UserAccountTestSupport.signIn(server, "player");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    private static BmWebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(BmWebViewActivity.class, intent).setup().get();
    }

    private static ShadowWebView page(BmWebViewActivity browser) {
        // The view with this id is a container; its first child is the platform WebView whose
        // shadow records loads, clients and bridges.
        ViewGroup x5 = browser.findViewById(R.id.id_wv_activity_activity_webview);
        return shadowOf((android.webkit.WebView) x5.getChildAt(0));
    }

    /** The last address the page loaded, leaving out the javascript: calls the browser makes into it. */
    private static String loadedPage(ShadowWebView page) {
        String url = page.getLastLoadedUrl();
        // Null and every address not starting with "http" give null, so a test can wait until a
        // real page load.
        return url != null && url.startsWith("http") ? url : null;
    }

    /** The web view telling its client that it starts the page at url, as it does before the page's scripts run. */
    private static void pageStarts(BmWebViewActivity browser, String url) {
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) browser.findViewById(R.id.id_wv_activity_activity_webview)).getChildAt(0);
        // The client's reaction to this call sets the address that the bridge checks: after
        // HELP_PAGE the bridge answers, after OTHER_SITE_PAGE it returns null or starts nothing.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Tries at most 500 times at 20 ms each, about 10 seconds, idling the main looper between
        // checks.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void anH5GameOpensAtTheUsersAddressAndItsPageCallsIntoTheApp() throws Exception {
        // The intent's out_id 77 matches this registered game, so the browser builds and loads the
        // game address.
        server.web.addH5Game("77");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BmWebViewActivity.class)
                .putExtra("userId_url", GAME_PAGE).putExtra("out_id", 77L).putExtra("username", "player");
        BmWebViewActivity browser = open(intent);
        ShadowWebView page = page(browser);
        waitFor(() -> loadedPage(page) != null);
        // The loaded address carries the game id, the signed-in user's id and the current token as
        // query parameters.
        Uri loaded = Uri.parse(page.getLastLoadedUrl());
        assertEquals("77", loaded.getQueryParameter("gameId"));
        assertEquals(String.valueOf(me), loaded.getQueryParameter("userId"));
        assertEquals(UserManager.getInstance().token, loaded.getQueryParameter("token"));
        // Starting the loaded game address marks it as the current page, so the bridge calls below
        // are answered.
        pageStarts(browser, page.getLastLoadedUrl());

        BmWebViewActivity.JsBridge bridge = (BmWebViewActivity.JsBridge) page.getJavascriptInterface("obj");
        assertEquals(me, new JSONObject(bridge.getUserInfo("/h5")).getLong("userId"));
        bridge.goToMyAssetsActivity();
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // next screen started.
        assertEquals(MyAssetsActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        bridge.setActionBarRightTitle(AppConstants.TITLE_EARN_BEANS);
        // Idling runs any work the bridge posted to the main thread before the button is read.
        ShadowLooper.idleMainLooper();
        Button right = ((BmActionBarView) browser.findViewById(R.id.id_babv_activity_activity_backView)).getRightButton();
        right.performClick();
        assertEquals(EarnBeansCenterActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        bridge.closeBmWebViewActivity();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aPageOnAnotherSiteGetsNoAccountKeys() throws Exception {
        BmWebViewActivity browser = open(new Intent(RuntimeEnvironment.getApplication(), BmWebViewActivity.class).putExtra("url", HELP_PAGE));
        BmWebViewActivity.JsBridge bridge = (BmWebViewActivity.JsBridge) page(browser).getJavascriptInterface("obj");
        pageStarts(browser, HELP_PAGE);
        assertEquals(me, new JSONObject(bridge.getUserInfo("/h5")).getLong("userId"));

        pageStarts(browser, OTHER_SITE_PAGE);
        // Once another site's page has started, both account calls return null even though the
        // bridge object is unchanged.
        assertNull(bridge.getUserInfo("/h5"));
        assertNull(bridge.h5Parameter("/h5", "a=1"));
    }

    @Test
    public void aPageOnAnotherSiteOpensNoScreenByItsClassName() {
        BmWebViewActivity browser = open(new Intent(RuntimeEnvironment.getApplication(), BmWebViewActivity.class).putExtra("url", HELP_PAGE));
        BmWebViewActivity.JsBridge bridge = (BmWebViewActivity.JsBridge) page(browser).getJavascriptInterface("obj");
        pageStarts(browser, HELP_PAGE);
        bridge.goToActivity(MyAssetsActivity.class.getName());
        assertEquals(MyAssetsActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        pageStarts(browser, OTHER_SITE_PAGE);
        bridge.goToActivity(MyAssetsActivity.class.getName());
        // Null here means no screen was started, since the earlier intent was already taken off
        // the queue.
        assertNull(shadowOf(browser).getNextStartedActivity());
    }

    /** The screen that the game page opens through its bridge call. */
    private <T extends Activity> T openedByPage(Class<T> screen, Consumer<BmWebViewActivity.JsBridge> call) {
        server.web.addH5Game("77");
        BmWebViewActivity browser = open(new Intent(RuntimeEnvironment.getApplication(), BmWebViewActivity.class)
                .putExtra("userId_url", GAME_PAGE).putExtra("out_id", 77L).putExtra("username", "player"));
        call.accept((BmWebViewActivity.JsBridge) page(browser).getJavascriptInterface("obj"));
        return Robolectric.buildActivity(screen, shadowOf(browser).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void myAssetsShowTheUsersHoldings() {
        // Holdings in order: 12345 coins shown as 123.45, 3 vouchers, 2 rebate cards, an unchecked
        // 1, and 88 beans.
        server.userWallet.setHoldings(me, 12345, 3, 2, 1, 88);
        MyAssetsActivity assets = openedByPage(MyAssetsActivity.class, BmWebViewActivity.JsBridge::goToMyAssetsActivity);
        // Both texts stay empty until the server's answer arrives, so the wait checks each before
        // asserting.
        waitFor(() -> !text(assets, R.id.tv_assets_coins).isEmpty() && !text(assets, R.id.tv_assets_beans).isEmpty());
        assertEquals("币：123.45", text(assets, R.id.tv_assets_coins));
        assertEquals("代金券：3", text(assets, R.id.tv_assets_vouchers));
        assertEquals("返利卡：2", text(assets, R.id.tv_assets_rebate_cards));
        assertEquals("豆：88", text(assets, R.id.tv_assets_beans));
    }

    @Test
    public void invitingFriendsShowsTheUsersInvitationAndSharesIt() {
        server.userWallet.setInvitation(me, "INV-7");
        InvitingFriendsActivity invite = openedByPage(InvitingFriendsActivity.class, BmWebViewActivity.JsBridge::goToBmInvitingFriendsActivity);
        waitFor(() -> !text(invite, R.id.tv_invite_code).isEmpty());
        assertEquals("我的邀请码：INV-7", text(invite, R.id.tv_invite_code));
        // The link is built from the server's base address and the invitation code.
        assertEquals("http://127.0.0.1:18080/invite/INV-7", text(invite, R.id.tv_invite_link));
        // The share stand-in finds no platform app installed, and the app says so.
        invite.findViewById(R.id.tv_invite_share).performClick();
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnknownGameLoadsNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BmWebViewActivity.class)
                .putExtra("userId_url", GAME_PAGE).putExtra("out_id", 78L).putExtra("username", "player");
        server.web.addH5Game("77");
        BmWebViewActivity browser = open(intent);
        // With nothing to wait for, the looper is run for a fixed second or so before checking
        // that no http page was loaded.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNull(loadedPage(page(browser)));
    }

    @Test
    public void anActivityLinkLoadsTheActivitysPageAndASharedPageIsReported() {
        server.web.addActivity(5, "spring", "http://127.0.0.1:18080/h5-domain/activity/spring", "Spring");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app://activity?activityId=5"))
                .setClass(RuntimeEnvironment.getApplication(), BmWebViewActivity.class);
        BmWebViewActivity browser = open(intent);
        ShadowWebView page = page(browser);
        waitFor(() -> loadedPage(page) != null);
        assertEquals("http://127.0.0.1:18080/h5-domain/activity/spring", page.getLastLoadedUrl());

        // The share event makes the browser report a share, which the server records as
        // "<userId>:WEIXIN".
        EventBus.getDefault().post(new WXShareEvent());
        waitFor(() -> server.web.shares.contains(me + ":WEIXIN"));
    }

    @Test
    public void aPhotoTakenForAnUploadComesBackToThePageAsAContentAddress() throws Exception {
        // External storage is marked as mounted before the chooser is asked for a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.web.addH5Game("77");
        BmWebViewActivity browser = open(new Intent(RuntimeEnvironment.getApplication(), BmWebViewActivity.class)
                .putExtra("userId_url", GAME_PAGE).putExtra("out_id", 77L).putExtra("username", "player"));
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) browser.findViewById(R.id.id_wv_activity_activity_webview)).getChildAt(0);
        // A one-element holder lets the callback lambda store the chosen addresses.
        Uri[][] picked = new Uri[1][];
        // The chooser asks for an image with capture enabled, which leads the browser to start the
        // camera rather than use createIntent, which returns null here.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris,
                new android.webkit.WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    public boolean isCaptureEnabled() { return true; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });

        Intent camera = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // Three bytes written through the content resolver stand for the camera's photo.
        try (OutputStream out = browser.getContentResolver().openOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The result carries no data intent, so the address the page gets must come from the
        // EXTRA_OUTPUT the browser set.
        shadowOf(browser).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, picked[0][0]);
    }
}
