package com.torvenix.pellanix.mvp.ui.fragment.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.mvp.ui.activity.search.BmSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The search key page in the search screen: hot words, matches of what is typed, results, and the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchKeyFragmentTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.storeHome.addHotWords("仙侠", "赛车", "三国", "消除", "跑酷", "棋牌");
        server.storeHome.addAppNames("三国志", "三国群英", "赛车大师", "仙侠传");
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void hotWordsShowFourThenAllAndAPickedWordShowsItsResultsAndIsKept() throws Exception {
        BmSearchActivity activity = Robolectric.buildActivity(BmSearchActivity.class).setup().get();
        await(() -> grid(activity) != null && grid(activity).getAdapter().getItemCount() == 4);
        TextView showAll = activity.findViewById(R.id.tv_show_all);
        assertEquals(View.VISIBLE, showAll.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_ll_fragment_searchKey_clearLocalHistoryContainer).getVisibility());
        showAll.performClick();
        assertEquals(6, grid(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, showAll.getVisibility());

        row(grid(activity), 2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("三国", ((EditText) activity.findViewById(R.id.et_search_key)).getText().toString());
        await(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 2);
        assertEquals("三国志", text(row(list(activity), 0)));
        // The exact search asks for the h5 terminal too.
        assertEquals("h5", server.storeHome.lastSearch().get("terminal"));
        assertEquals("三国", DaoManager.getInstance().getDaoSession().getSearchEntityDao().loadAll().get(0).getKey());
    }

    @Test
    public void typedTextShowsMatchesAndTheHistoryListsAndClearsWhatWasPicked() throws Exception {
        BmSearchActivity activity = Robolectric.buildActivity(BmSearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.et_search_key);
        box.setText("赛");
        ShadowLooper.idleMainLooper();
        await(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 1);
        assertEquals("赛车大师", text(row(list(activity), 0)));

        row(list(activity), 0).performClick();
        ShadowLooper.idleMainLooper();
        box.setText("仙");
        ShadowLooper.idleMainLooper();
        await(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 1);
        row(list(activity), 0).performClick();
        ShadowLooper.idleMainLooper();

        box.setText("");
        ShadowLooper.idleMainLooper();
        await(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 2);
        // The newest term first.
        assertEquals("仙侠传", text(row(list(activity), 0)));
        assertEquals("赛车大师", text(row(list(activity), 1)));
        View clearRow = activity.findViewById(R.id.id_ll_fragment_searchKey_clearLocalHistoryContainer);
        assertEquals(View.VISIBLE, clearRow.getVisibility());

        activity.findViewById(R.id.id_tv_fragment_searchKey_clearHistory).performClick();
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, clearRow.getVisibility());
        assertTrue(DaoManager.getInstance().getDaoSession().getSearchEntityDao().loadAll().isEmpty());
    }

    private static RecyclerView grid(BmSearchActivity activity) {
        return activity.findViewById(R.id.grid_view);
    }

    private static RecyclerView list(BmSearchActivity activity) {
        return activity.findViewById(R.id.id_fragment_searchKey_recycle);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_search_key_text)).getText().toString();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
