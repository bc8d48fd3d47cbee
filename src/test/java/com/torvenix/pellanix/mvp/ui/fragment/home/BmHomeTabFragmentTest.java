/*
 * Runs the home tab fragment against a local AppServer stub whose home store each test fills with
 * templates, banners and apps under the keys "home", "homeBoutiqueData" and "homeCollectionData".
 * open hosts the tab as the main screen's pager does, pageList waits for a child page fragment to
 * have a view, and waitFor keeps running the main looper until a condition holds or about fifteen
 * seconds pass. The tests drive the lists by manual layout, scrolls, synthetic touches and a fake
 * drag, and read started activities from the application's shadow. One test fills
 * LoadingActivity's static template fields through a cold start, and stopServer clears them so
 * later tests start without them.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.pellanix.forum.ui.DressUpActivity;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.bean.HomeMultipleItem;
import com.torvenix.pellanix.mvp.ui.activity.LoadingActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.adapter.home.HomeMultipleItemRvAdapter;
import com.torvenix.pellanix.widget.banner.cyclebanner.CycleViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The home tab: its recommend page loads the template pages, then the pages of the app list that
 * ends them, and opens an entry and an app; the tab switches its pages; its boutique and collection
 * pages show their own templates, and the cached ones at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class BmHomeTabFragmentTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // What the start screen read from this test's disk cache.
        LoadingActivity.homeBoutiqueTemplates = null;
        LoadingActivity.homeCollectionTemplates = null;
    }

    @Test
    public void theRecommendPageLoadsTemplatesThenAppPagesAndOpensAnEntry() {
        // Arguments are the page key, the template name, one entry's name and description, and the
        // route the entry opens; this route leads to DressUpActivity, as checked below.
        server.storeHome.addHomeTemplate("home", "精选", "星际探索", "太空冒险", "/ui/DressUpActivity");
        server.storeHome.addHomeTemplate("home", "新品", "方块消除", "休闲", "/ui/DressUpActivity");
        // Twelve apps go into list 5, which the apps template below points at.
        for (int i = 1; i <= 12; i++) {
            server.storeHome.addApps(5, "应用" + i);
        }
        server.storeHome.addHomeAppsTemplate("home", "全部应用", 5, 10);

        BmHomeTabFragment tab = open();
        // The pager holds three pages: recommend, boutique and collection, the indexes used by
        // selectTab.
        assertEquals(3, ((ViewPager) tab.getView().findViewById(R.id.vp_home)).getAdapter().getCount());
        RecyclerView list = recommendList(tab);
        HomeMultipleItemRvAdapter adapter = (HomeMultipleItemRvAdapter) list.getAdapter();
        // Page 1: two templates (titles and one entry each); page 2: the apps template's first ten
        // apps; then the app list's next page (two apps); then the list ends.
        waitFor(() -> {
            // Each poll lays the list out and scrolls to its last row, so the list reaches its end
            // and the next page can be asked for.
            layout(list);
            list.scrollToPosition(adapter.getItemCount() - 1);
            // 16 = 2 templates x (title + entry) + 10 apps + the last 2 apps.
            return adapter.getData().size() == 16;
        });
        List<HomeMultipleItem> rows = adapter.getData();
        assertEquals("精选", rows.get(0).getTemplate().getName());
        // The last row is of data type 1 and carries the twelfth app.
        assertEquals(1, rows.get(15).getDataType());
        assertEquals("应用12", rows.get(15).getAppList().get(0).getApp().getName());
        // A short list window: scrolled down, the page is not at its top; back up, it is.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.scrollToPosition(0);
        // A second layout applies the pending scroll to the top before scrolling by pixels.
        list.layout(0, 0, 1080, 200);
        // 100 px down inside a 200 px window moves the first row partly out of view.
        list.scrollBy(0, 100);
        assertFalse(tab.isChildAtTop());
        // Scrolling -10000 px overshoots, and the list stops at its top.
        list.scrollBy(0, -10000);
        assertTrue(tab.isChildAtTop());

        // Back to full size, so rows 1 and 4 have view holders.
        layout(list);
        // Row 1 is the first template's entry, row 0 being its title; its route starts
        // DressUpActivity.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DressUpActivity.class.getName(), started.getComponent().getClassName());
        // An app's row opens its detail.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BmAppDetailActivity.class.getName(), started.getComponent().getClassName());
        // The app id travels as a string extra named appId.
        assertEquals(String.valueOf(rows.get(4).getAppList().get(0).getApp().getId()), started.getStringExtra("appId"));

        // Switching to the third page moves the pager there.
        tab.selectTab(2);
        assertEquals(2, ((ViewPager) tab.getView().findViewById(R.id.vp_home)).getCurrentItem());
    }

    @Test
    public void aHomePageWithoutTemplatesShowsTheNoDataPageUntilARefreshFindsSome() {
        BmHomeTabFragment tab = open();
        RecyclerView list = recommendList(tab);
        String noData = RuntimeEnvironment.getApplication().getString(R.string.default_page_no_data);
        // With no templates published the recommend list shows the no-data text and holds no rows.
        waitFor(() -> shows(list, noData));
        assertEquals(0, ((HomeMultipleItemRvAdapter) list.getAdapter()).getData().size());

        // A pull down after templates were published loads them from the first page.
        server.storeHome.addHomeTemplate("home", "热门", "赛车", "竞速", "/ui/DressUpActivity");
        View refresh = list;
        // Climbs the parents from the list to the view with id refresh_layout that wraps it.
        while (refresh.getId() != R.id.refresh_layout) {
            refresh = (View) refresh.getParent();
        }
        // All three events share one timestamp; the finger goes down at y 10 and moves 590 px down
        // before lifting, enough to pull the list down and refresh.
        long now = android.os.SystemClock.uptimeMillis();
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, touch[0], 10, touch[1], 0));
        }
        HomeMultipleItemRvAdapter adapter = (HomeMultipleItemRvAdapter) list.getAdapter();
        // Two rows: the new template's title and its one entry.
        waitFor(() -> adapter.getData().size() == 2);
        assertEquals("热门", adapter.getData().get(0).getTemplate().getName());
    }

    @Test
    public void theBoutiqueAndCollectionPagesShowTheirTemplatesAndTheCachedOnesAtTheNextStart() {
        // The banner carries two slides, each with a name, a description and a route.
        server.storeHome.addHomeBanner("homeBoutiqueData", "轮播", "星际MOD", "无限资源", "/ui/DressUpActivity",
                "方块MOD", "全皮肤", "/ui/DressUpActivity");
        server.storeHome.addHomeTemplate("homeBoutiqueData", "精品推荐", "赛车MOD", "无限金币", "/ui/DressUpActivity");
        server.storeHome.addHomeTemplate("homeCollectionData", "射击合集", "枪战", "射击", "/ui/DressUpActivity");
        server.storeHome.addHomeTemplate("homeCollectionData", "棋牌合集", "象棋", "棋牌", "/ui/DressUpActivity");

        BmHomeTabFragment tab = open();
        tab.selectTab(1);
        RecyclerView boutique = pageList(tab, HomeBoutiqueFragment.class);
        // The list is laid out once per poll, then searched for the banner slide, the template
        // title and its entry.
        waitFor(() -> shows(layout(boutique), "星际MOD") && shows(boutique, "精品推荐") && shows(boutique, "赛车MOD"));
        // The banner turns its pages by itself, but not while the pager is dragged.
        CycleViewPager banner = boutique.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner);
        ViewPager pager = tab.getView().findViewById(R.id.vp_home);
        // Four seconds of looper time let the banner turn from slide 0 to slide 1.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, banner.getCurrentItem());
        // While the outer pager is being dragged the banner stays on slide 1.
        pager.beginFakeDrag();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, banner.getCurrentItem());
        pager.endFakeDrag();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After the drag ends the banner turns again and wraps from the last of its two slides
        // back to slide 0.
        assertEquals(0, banner.getCurrentItem());

        tab.selectTab(2);
        RecyclerView collection = pageList(tab, HomeCollectionFragment.class);
        waitFor(() -> shows(layout(collection), "射击合集") && shows(collection, "棋牌合集"));

        // The next start: the start screen reads the cache, and the pages show it before they ask.
        Application app = RuntimeEnvironment.getApplication();
        // The start screen is built from the app's own launch intent, as a cold start would.
        Robolectric.buildActivity(LoadingActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The start screen loads the cache asynchronously; once the collection field is set the
        // next tab can read it.
        waitFor(() -> LoadingActivity.homeCollectionTemplates != null);
        BmHomeTabFragment next = open();
        // These checks do not wait, so the cached templates must already be in the lists at their
        // first layout.
        RecyclerView cachedBoutique = layout(pageList(next, HomeBoutiqueFragment.class));
        assertTrue(shows(cachedBoutique, "星际MOD") && shows(cachedBoutique, "赛车MOD"));
        RecyclerView cachedCollection = layout(pageList(next, HomeCollectionFragment.class));
        assertTrue(shows(cachedCollection, "射击合集") && shows(cachedCollection, "棋牌合集"));
    }

    /**
     * Builds a fresh host activity and tab on each call; the AppCompat theme is set before setup
     * because the tab's views are inflated during setup.
     */
    private static BmHomeTabFragment open() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity host = controller.setup().get();
        // As in the main screen's pager: the tab is added unselected, then selected.
        BmHomeTabFragment tab = BmHomeTabFragment.newInstance();
        tab.setUserVisibleHint(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        // Runs the work queued by the visibility change, which starts the first loads.
        ShadowLooper.idleMainLooper();
        return tab;
    }

    private static RecyclerView recommendList(BmHomeTabFragment tab) {
        return pageList(tab, HomeRecommendFragment.class);
    }

    private static RecyclerView pageList(BmHomeTabFragment tab, Class<?> page) {
        // A one-slot array lets the lambda store the fragment it finds; if several child fragments
        // match, the last one with a view wins.
        android.support.v4.app.Fragment[] found = new android.support.v4.app.Fragment[1];
        waitFor(() -> {
            for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0].getView().findViewById(R.id.recycler_view);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lays the list out at 1080 x 1920 and returns it, so a call can be chained into shows.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Up to 750 polls 20 ms apart, about fifteen seconds; an interruption is rethrown unchecked so
     * the tests need no throws clause.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
