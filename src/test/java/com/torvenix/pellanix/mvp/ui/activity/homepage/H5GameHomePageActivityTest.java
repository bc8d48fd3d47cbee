/*
 * Runs the H5 games page against a local stub server and checks how its templates become list
 * data: a title item for each template, followed by an item for each of its entries. The data
 * loads a page at a time as the list reaches its end. The layout helper gives the list screen
 * size, so rows are created and the end can be reached, and await idles the main looper until the
 * adapter or views catch up.
 */
package com.torvenix.pellanix.mvp.ui.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellanix.forum.ui.DressUpActivity;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.bean.HomeMultipleItem;
import com.torvenix.pellanix.mvp.ui.adapter.home.HomeMultipleItemRvAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The H5 games page: its templates paged from the server, an entry opened, and a page with none. */
@RunWith(RobolectricTestRunner.class)
public class H5GameHomePageActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Three templates with four entries in all, each routed to the dress-up screen; loaded two
     * templates a page, they give seven data items.
     */
    @Test
    public void showsTheTemplatesPageByPageAndOpensAnEntry() throws Exception {
        server.storeHome.addHomeTemplate("h5-games", "热门", "星际小游戏", "即点即玩", "/ui/DressUpActivity",
                "方块消除", "休闲", "/ui/DressUpActivity");
        server.storeHome.addHomeTemplate("h5-games", "新游", "赛车", "竞速", "/ui/DressUpActivity");
        server.storeHome.addHomeTemplate("h5-games", "经典", "象棋", "棋牌", "/ui/DressUpActivity");
        H5GameHomePageActivity activity = open("小游戏");
        assertEquals("小游戏", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        HomeMultipleItemRvAdapter adapter = (HomeMultipleItemRvAdapter) list.getAdapter();
        // Two templates a page: the first page's two titles and three entries, then, as the list
        // reaches its end, the second page's title and entry; the third page is empty and ends it.
        layout(list);
        // Seven items in order: 热门 (0), 星际小游戏 (1), 方块消除 (2), 新游 (3), 赛车 (4), 经典 (5) and 象棋 (6).
        // Index 5 is the second page's title and index 6 its entry.
        await(() -> adapter.getData().size() == 7);
        assertEquals(HomeMultipleItem.TYPE_TITLE, adapter.getData().get(0).getItemType());
        assertEquals("热门", adapter.getData().get(0).getTemplate().getName());
        assertEquals("经典", adapter.getData().get(5).getTemplate().getName());
        assertEquals("象棋", adapter.getData().get(6).getEntry().getName());
        // A further layout turns the loaded items into row views before the text search.
        layout(list);
        assertTrue(shows(list, "方块消除"));

        // Position 1 is the entry 星际小游戏; scrolling there and laying out again gives it a view
        // holder before the click.
        list.scrollToPosition(1);
        layout(list);
        View entry = list.findViewHolderForAdapterPosition(1).itemView;
        entry.performClick();
        // The started intent is read from the application's shadow, and its component must be the
        // screen named by the entry's /ui/DressUpActivity route.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DressUpActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * With no title and no templates on the server, the list must show the no-data text and its
     * adapter must hold no items.
     */
    @Test
    public void aPageWithoutTemplatesShowsTheNoDataPage() throws Exception {
        H5GameHomePageActivity activity = open(null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        String noData = activity.getString(R.string.default_page_no_data);
        await(() -> shows(list, noData));
        assertTrue(shows(list, noData));
        assertEquals(0, ((HomeMultipleItemRvAdapter) list.getAdapter()).getData().size());
    }

    /**
     * A null title leaves the extra out of the intent, as the empty-page test needs.
     */
    private static H5GameHomePageActivity open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5GameHomePageActivity.class);
        if (title != null) {
            intent.putExtra("title", title);
        }
        return Robolectric.buildActivity(H5GameHomePageActivity.class, intent).setup().get();
    }

    /**
     * After measuring and laying out at 1080 by 1920, it idles the main looper so that work posted
     * during layout gets run.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that is true once any TextView in the tree reads exactly the given text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Polls up to 200 times, 50 ms apart with a main looper idle each time, then idles once more;
     * it never fails by itself, so the next assertion reports a timeout.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }
}
