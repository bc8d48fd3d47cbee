/*
 * Runs the special-articles fragment against a local AppServer that holds twelve articles tagged
 * "4" and one tagged "3". The fragment is attached to a bare FragmentActivity. The test checks
 * three things: the first page of ten rows, the second page of two rows brought by load-more, and
 * the WebViewActivity Intent that a row click starts. Each test gets a fresh server, started
 * before it and stopped after it. The await helper pumps the main looper until the asynchronous
 * loads show, and the row helper forces a layout so the RecyclerView has child views to read.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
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

import java.util.function.BooleanSupplier;

/** The special tab of the simple main screen: pages of the special articles, an article opened. */
@RunWith(RobolectricTestRunner.class)
public class SpecialFragmentTest {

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

    @Test
    public void theSpecialsLoadPageByPageAndOpenInTheBrowser() {
        for (int i = 1; i <= 12; i++) {
            server.storeHome.addArticle("4", "专题" + i, "介绍" + i, 1600000000L + i);
        }
        // Only the twelve "4" articles may appear: the list stops at 12 rows, not 13.
        server.storeHome.addArticle("3", "攻略", "不在专题里", 1600000100L);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SpecialFragment special = new SpecialFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, special).commitNow();
        RecyclerView list = special.getView().findViewById(R.id.recyclerView);
        // The last argument of addArticle rises with i, and row 0 shows 专题12, so the list puts the
        // highest value first.
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("专题12", ((TextView) row(list, 0).findViewById(R.id.tv_special_title)).getText().toString());
        assertEquals("介绍12", ((TextView) row(list, 0).findViewById(R.id.tv_special_content)).getText().toString());

        SmartRefreshLayout refresh = special.getView().findViewById(R.id.refreshLayout);
        // autoLoadMore gives true once it starts a load; the next page then adds the remaining
        // two, so position 11 holds the lowest, 专题1.
        assertTrue(refresh.autoLoadMore());
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("专题1", ((TextView) row(list, 11).findViewById(R.id.tv_special_title)).getText().toString());

        // Row 1 is 专题11, so the URL must carry id=11 and the Uri-encoded name and intro of that
        // article.
        row(list, 1).performClick();
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("webUrl").contains("id=11&name=" + Uri.encode("专题11") + "&title=" + Uri.encode("介绍11")));
    }

    private static void await(BooleanSupplier condition) {
        // This gives up to 200 rounds of 50 ms, about 10 seconds, each idling the main looper so
        // posted callbacks run. A last idle and a "timed out" assert then fail the test if the
        // condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * A fixed 1080x4000 layout makes the layout manager create views for the positions that fit;
     * findViewByPosition gives null for any position not laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
