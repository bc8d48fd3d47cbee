/*
 * Runs the common app-list screen under Robolectric against a local stub server. Setup fills app
 * lists 11, 12 and 13, and each test adds the tabs, sub-tabs, packages or page code it needs
 * before opening the screen with a title and page code. Server replies arrive while the test
 * thread waits, so every check first calls await, which keeps idling the main looper until the
 * views or the server's recorded request match. The list helpers lay a list out first, because its
 * row views only exist after a layout pass.
 */
package com.torvenix.pellanix.mvp.ui.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.pellanix.stubserver.DownloadEndpoints;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appgmdetail.BmAppGmDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appsharedetail.BmAppShareDetailActivity;
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.pellanix.mvp.ui.view.item.BmRankingItem;
import com.torvenix.resource.ResourceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The common app lists as the app opens them: a page's tabs with their apps, a tag's apps and their details, a ranking with its head's apps, a refused page. */
@RunWith(RobolectricTestRunner.class)
public class AppCommonIndicatorActivityTest {

    /**
     * A new server is built and started before each test and stopped after it, so the apps and
     * tabs one test adds do not reach the next.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        // Apps are numbered in the order they are added, and later tests count on it: 深海探险 is 2,
        // 二号 is 5, 三号 is 6, and the first app a test adds is 8.
        server.storeHome.addApps(11, "星际战舰", "深海探险");
        server.storeHome.addApps(12, "赛车狂飙");
        server.storeHome.addApps(13, "一号", "二号", "三号", "四号");
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * setup() runs the activity through create, start and resume, but anything it loads from the
     * server shows up only after await.
     */
    private static AppCommonIndicatorActivity open(Intent intent) {
        return Robolectric.buildActivity(AppCommonIndicatorActivity.class, intent).setup().get();
    }

    private static Intent page(String title, String pageCode) {
        return new Intent(RuntimeEnvironment.getApplication(), AppCommonIndicatorActivity.class)
                .putExtra("title", title).putExtra("pageCode", pageCode);
    }

    /** The names in a list's app rows, from the first row after its heads. */
    private static List<String> names(RecyclerView list) {
        // The list gets a fixed 1080 by 5000 pixel size so its rows are created; rows that would
        // fall below that height are not counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.app_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Returns null while the fragment at that index has no view yet, so each await condition
     * checks for null before it reads names.
     */
    private static RecyclerView tab(ViewPager pager, int index) {
        Fragment fragment = ((SectionsPagerAdapter) pager.getAdapter()).getItem(index);
        return fragment.getView() == null ? null : fragment.getView().findViewById(R.id.common_recyclerview);
    }

    /**
     * Before anything is asserted, the pager must hold two pages and the first must list both apps
     * of list 11; the second tab, once current, must list list 12's single app.
     */
    @Test
    public void modPageShowsItsTabsAndEachTabsApps() throws Exception {
        server.storeHome.addIndicatorTab("multi-tab-mod", "热门", 11);
        server.storeHome.addIndicatorTab("multi-tab-mod", "最新", 12);
        AppCommonIndicatorActivity screen = open(page("MOD", "multi-tab-mod"));
        ViewPager pager = screen.findViewById(R.id.id_vp_activity_commonIndicator_fragmentContainer);
        await(() -> pager.getAdapter().getCount() == 2 && tab(pager, 0) != null && names(tab(pager, 0)).size() == 2);
        assertEquals(List.of("星际战舰", "深海探险"), names(tab(pager, 0)));

        pager.setCurrentItem(1);
        await(() -> tab(pager, 1) != null && names(tab(pager, 1)).size() == 1);
        assertEquals(List.of("赛车狂飙"), names(tab(pager, 1)));
    }

    /**
     * 分类 holds the sub-tabs 角色 (list 11) and 竞速 (list 12), so with 热门 the pager has two pages, and
     * the first shows its first sub-tab's apps.
     */
    @Test
    public void aTabWithSubTabsListsItsFirstSubTabAndFiltersItBySize() throws Exception {
        server.storeHome.addIndicatorSubTab("multi-tab-mod", "分类", "角色", 11);
        server.storeHome.addIndicatorSubTab("multi-tab-mod", "分类", "竞速", 12);
        server.storeHome.addIndicatorTab("multi-tab-mod", "热门", 13);
        AppCommonIndicatorActivity screen = open(page("MOD", "multi-tab-mod"));
        ViewPager pager = screen.findViewById(R.id.id_vp_activity_commonIndicator_fragmentContainer);
        await(() -> pager.getAdapter().getCount() == 2 && tab(pager, 0) != null && names(tab(pager, 0)).size() == 2);
        assertEquals(List.of("星际战舰", "深海探险"), names(tab(pager, 0)));

        View page = ((SectionsPagerAdapter) pager.getAdapter()).getItem(0).getView();
        TextView size = page.findViewById(R.id.tv_apk_size);
        size.performClick();
        // The size choices open in a popup window, read here as the latest one the shadow
        // application recorded; its child at index 1 is the choice clicked.
        ViewGroup ranges = (ViewGroup) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ranges.getChildAt(1).performClick();
        // The filter counts as applied once the server sees the new end: 20971520 is 20 × 1024 ×
        // 1024 bytes, shown as 20M以下, with start 0 and dataId still 11, the first sub-tab's list.
        await(() -> "20971520".equals(server.storeHome.lastAppList().get("end")));
        assertEquals("20M以下", size.getText().toString());
        assertEquals("11", server.storeHome.lastAppList().get("dataId"));
        assertEquals("0", server.storeHome.lastAppList().get("start"));
        assertEquals("20971520", server.storeHome.lastAppList().get("end"));
    }

    /**
     * App 2 gets a package and a 2048-byte file to download; clicking its button must end with the
     * button reading 安装 and DownloadChecker holding 2.
     */
    @Test
    public void aListedAppWithAPackageShowsItsDownloadButtonWhoseStateFollowsTheDownload() throws Exception {
        server.storeHome.setPackage(2, "com.example.deepsea", DownloadEndpoints.apkUrl(ResourceConfig.getString("API_DOMAIN"), 2), 1);
        server.download.addApp(2, "深海探险", "com.example.deepsea", 1, "1.0", new byte[2048]);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The tagname page code with list id 11 gives a single list without a pager, so the list
        // is found directly on the activity.
        AppCommonIndicatorActivity screen = open(page("仙侠", "tagname").putExtra("jump_common_list_detaid", 11));
        RecyclerView list = screen.findViewById(R.id.common_recyclerview);
        await(() -> names(list).size() == 2);
        // Without a package the row keeps its button's room but hides it.
        assertEquals(View.INVISIBLE, row(list, "星际战舰").findViewById(R.id.download_layout).getVisibility());
        TextView button = row(list, "深海探险").findViewById(R.id.id_bpb_item_down);
        assertEquals(View.VISIBLE, row(list, "深海探险").findViewById(R.id.download_layout).getVisibility());
        assertEquals("下载", button.getText().toString());
        button.performClick();
        await(() -> "安装".contentEquals(((TextView) row(list, "深海探险").findViewById(R.id.id_bpb_item_down)).getText()));
        assertTrue(DownloadChecker.contains(2));
        assertEquals("安装", ((TextView) row(list, "深海探险").findViewById(R.id.id_bpb_item_down)).getText().toString());
    }

    /**
     * 神域 is this test's first app, so it is app 8; marking it as a GM game and adding shared app
     * 5001 as 星海 to list 14 gives tab 0 two rows that open different detail screens.
     */
    @Test
    public void aGmRowOpensTheGmDetailAndASharedRowTheShareDetail() throws Exception {
        server.storeHome.addApps(14, "神域");
        server.storeHome.setGmGame(8, 3);
        server.storeHome.addSharedApp(14, 5001, 7, "星海");
        server.storeHome.addIndicatorTab("multi-tab-mod", "热门", 14);
        server.storeHome.addIndicatorTab("multi-tab-mod", "最新", 12);
        AppCommonIndicatorActivity screen = open(page("MOD", "multi-tab-mod"));
        ViewPager pager = screen.findViewById(R.id.id_vp_activity_commonIndicator_fragmentContainer);
        await(() -> pager.getAdapter().getCount() == 2 && tab(pager, 0) != null && names(tab(pager, 0)).size() == 2);
        RecyclerView list = tab(pager, 0);
        row(list, "神域").findViewById(R.id.constraint_layout).performClick();
        // getNextStartedActivity hands out each started intent only once, so the second call below
        // sees only the share detail's intent.
        Intent gm = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(BmAppGmDetailActivity.class.getName(), gm.getComponent().getClassName());
        assertEquals("8", gm.getStringExtra("appId"));
        row(list, "星海").findViewById(R.id.constraint_layout).performClick();
        Intent share = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(BmAppShareDetailActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("5001", share.getStringExtra("appId"));
    }

    /**
     * Calls names only for its layout step, so the rows exist; returns the first laid-out row
     * whose app_name matches, or null.
     */
    private static View row(RecyclerView list, String name) {
        names(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.app_name);
            if (shown != null && name.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The tabTop code turns the page into a ranking: list 13's first three apps, 一号 to 三号 (apps 4
     * to 6), move into a head at child 0, and only 二号 (app 5) gets a package.
     */
    @Test
    public void rankingShowsItsFirstThreeAppsInItsHeadAndDownloadsOneThere() throws Exception {
        server.storeHome.setPackage(5, "com.example.two", DownloadEndpoints.apkUrl(ResourceConfig.getString("API_DOMAIN"), 5), 1);
        server.download.addApp(5, "二号", "com.example.two", 1, "1.0", new byte[2048]);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.storeHome.addIndicatorTab("multi-tab-mod", "下载榜", 13);
        server.storeHome.addIndicatorTab("multi-tab-mod", "新品榜", 12);
        server.storeHome.setIndicatorCode("multi-tab-mod", "tabTop");
        AppCommonIndicatorActivity screen = open(page("排行", "multi-tab-mod"));
        ViewPager pager = screen.findViewById(R.id.id_vp_activity_commonIndicator_fragmentContainer);
        // The wait is for 4 names: the three top apps keep their rows, which still hold an
        // app_name view though they are laid out with no height.
        await(() -> pager.getAdapter().getCount() == 2 && tab(pager, 0) != null && names(tab(pager, 0)).size() == 4);
        View head = tab(pager, 0).getChildAt(0);
        assertTrue(head instanceof ViewGroup && ((ViewGroup) head).getChildAt(0) instanceof BmRankingItem);
        BmRankingItem ranking = (BmRankingItem) ((ViewGroup) head).getChildAt(0);
        // The ranking's title is the intent's title, and the top names are numbered from 1.
        assertEquals("排行", ((TextView) ranking.getChildAt(0)).getText().toString());
        ViewGroup top = (ViewGroup) ranking.getChildAt(1);
        assertEquals(3, top.getChildCount());
        assertEquals("1. 一号", ((TextView) top.getChildAt(0).findViewById(R.id.ranking_top_name)).getText().toString());
        assertEquals("3. 三号", ((TextView) top.getChildAt(2).findViewById(R.id.ranking_top_name)).getText().toString());
        assertNotNull(((BmRoundCardImageView) top.getChildAt(0).findViewById(R.id.ranking_top_icon)).getIconImageView().getDrawable());
        // Under the head the list goes on at 4: the top three's own rows show nothing.
        RecyclerView list = tab(pager, 0);
        assertEquals(List.of(0, 0, 0), List.of(list.getChildAt(1).getHeight(), list.getChildAt(2).getHeight(), list.getChildAt(3).getHeight()));
        assertEquals("4", ((TextView) list.getChildAt(4).findViewById(R.id.id_tv_item_rank)).getText().toString());
        // Only the app with a package has its button.
        assertEquals(View.INVISIBLE, top.getChildAt(0).findViewById(R.id.ranking_top_download_layout).getVisibility());
        // Child 1 is 二号, app 5; its download must end the same way as a list row's, with
        // DownloadChecker holding 5.
        TextView button = top.getChildAt(1).findViewById(R.id.ranking_top_download);
        assertEquals("下载", button.getText().toString());
        button.performClick();
        await(() -> "安装".contentEquals(button.getText()));
        assertTrue(DownloadChecker.contains(5));
        assertEquals("安装", button.getText().toString());

        // Child 2 is 三号, so the plain detail screen opens with appId 6.
        top.getChildAt(2).performClick();
        Intent detail = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(BmAppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("appId"));
    }

    /**
     * no_such_page was never added to the server, so loading it fails.
     */
    @Test
    public void aPageTheServerRefusesShowsTheErrorState() throws Exception {
        AppCommonIndicatorActivity screen = open(page("MOD", "no_such_page"));
        await(() -> shownState(screen.getWindow().getDecorView(), screen.getString(R.string.load_state_error)));
        assertTrue(shownState(screen.getWindow().getDecorView(), screen.getString(R.string.load_state_error)));
    }

    /**
     * True when any shown load_state_text view has the given text; hidden ones are passed over,
     * even if they have that text.
     */
    private static boolean shownState(View view, String text) {
        if (view.getId() == R.id.load_state_text && view.isShown()) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shownState(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Polls up to 200 times with a 50 ms sleep and a main looper idle each time, about ten seconds
     * in all. It returns without failing when the time runs out, which leaves the assertions that
     * follow to report. The last idle runs whatever the final state change posted.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }
}
