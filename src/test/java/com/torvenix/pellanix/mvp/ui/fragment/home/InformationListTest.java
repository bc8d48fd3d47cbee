/*
 * Runs the strategy and appraisal article lists against a local AppServer stub seeded, before it
 * starts, with twelve articles in category "3" and one in category "2". show adds a fragment to a
 * host and returns its list; row lays the list out at a fixed size to reach a row's view. await
 * only polls for about ten seconds and never asserts, so each test checks its own result after the
 * wait. The tests check paging, the date shown on a row, and the web page an article opens.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvenix.pellanix.mvp.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** The article tabs of the course page: a page of a category's articles, the next page, an article opened. */
@RunWith(RobolectricTestRunner.class)
public class InformationListTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        for (int i = 1; i <= 12; i++) {
            // Article i is stamped 1600000000 + i seconds, so the twelfth is the newest and is
            // listed first.
            server.storeHome.addArticle("3", "攻略" + i, "说明" + i, 1600000000L + i);
        }
        server.storeHome.addArticle("2", "评测一", "评测说明", 1600000100L);
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void strategyTabLoadsPagesAndOpensAnArticle() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StrategyFragment fragment = StrategyFragment.newInstance();
        RecyclerView list = show(host, fragment);
        // The first page holds ten articles.
        await(() -> list.getAdapter().getItemCount() == 10);

        View first = row(list, 0);
        assertEquals("攻略12", ((TextView) first.findViewById(R.id.tv_course_title)).getText().toString());
        // 1600000012 seconds x 1000 = 1600000012000 ms, formatted with the default time zone and
        // this pattern to match the row's text.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1600000012000L)),
                ((TextView) first.findViewById(R.id.tv_course_time)).getText().toString());

        SmartRefreshLayout refresh = fragment.getView().findViewById(R.id.refreshLayout);
        // Asks for the next page; the call returns true when the load starts.
        assertTrue(refresh.autoLoadMore());
        // 12 = the first page's 10 + the remaining 2; the oldest article lands last.
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("攻略1", ((TextView) row(list, 11).findViewById(R.id.tv_course_title)).getText().toString());
        // The second page had fewer than ten articles: no further page is asked for.
        assertFalse(refresh.autoLoadMore());

        row(list, 0).performClick();
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The article's URL carries its id, its name and its description, the last two
        // URI-encoded.
        assertTrue(started.getStringExtra("webUrl").contains("id=12&name=" + Uri.encode("攻略12") + "&title=" + Uri.encode("说明12")));
    }

    @Test
    public void appraisalTabShowsItsOwnCategoryAndAWebPageOpens() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppraisalFragment fragment = AppraisalFragment.newInstance();
        RecyclerView list = show(host, fragment);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("评测一", ((TextView) row(list, 0).findViewById(R.id.tv_course_title)).getText().toString());

        row(list, 0).performClick();
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // The web page shows the title the row passed in its intent.
        assertEquals(started.getStringExtra("title"),
                ((TextView) page.findViewById(R.id.tv_store_webview_title)).getText().toString());
    }

    private static RecyclerView show(FragmentActivity host, Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Up to 200 polls 50 ms apart, with a final idle; a timeout is not reported here.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * 4000 px is tall enough for row 11 to be laid out and given a view.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
