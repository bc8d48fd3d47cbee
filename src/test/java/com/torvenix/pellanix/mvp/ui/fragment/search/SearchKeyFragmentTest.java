/*
 * Runs the search screen's key page against a local AppServer seeded with six hot words, four
 * names to match and three apps. The hot-word grid shows four words and then all six; a picked
 * word fills the box, lists its apps and is stored in the local search history. Typed text lists
 * matching names, labels show above results and open a tag list, and a long result list offers the
 * wish button. That button leads through a real-name check and an exam web page to the wish form.
 * The private helpers pump the main looper and force layouts. stopServer also signs the user out,
 * since one test signs in.
 */
package com.torvenix.pellanix.mvp.ui.fragment.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.basecommonlib.dialog.RealAuthenticationPostDialog;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.gamevideo.mvp.view.activity.GVWebViewActivity;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AppCommonIndicatorActivity;
import com.torvenix.pellanix.mvp.ui.activity.search.BmSearchActivity;
import com.torvenix.pellanix.mvp.ui.activity.search.BmVowActivity;
import com.torvenix.pellanix.mvp.ui.view.item.searchpage.BmSearchLabelItem;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;
import com.torvenix.resource.ResourceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The search key page in the search screen: hot words, matches of what is typed, the history; a picked term's apps, and the wish they offer. */
@RunWith(RobolectricTestRunner.class)
public class SearchKeyFragmentTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        // Six words against a grid of four, so "show all" must be visible at first.
        server.storeHome.addHotWords("仙侠", "赛车", "三国", "消除", "跑酷", "棋牌");
        server.storeHome.addAppNames("三国志", "三国群英", "赛车大师", "仙侠传");
        server.storeHome.addApps(11, "三国志", "三国群英", "赛车大师");
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        UserAccountTestSupport.signOut();
    }

    @Test
    public void hotWordsShowFourThenAllAndAPickedWordShowsItsResultsAndIsKept() throws Exception {
        BmSearchActivity activity = Robolectric.buildActivity(BmSearchActivity.class).setup().get();
        // The grid is null until the fragment's view exists, so it is checked for null before its
        // adapter is read.
        await(() -> grid(activity) != null && grid(activity).getAdapter().getItemCount() == 4);
        TextView showAll = activity.findViewById(R.id.tv_show_all);
        assertEquals(View.VISIBLE, showAll.getVisibility());
        // With no history yet, the clear-history row stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.id_ll_fragment_searchKey_clearLocalHistoryContainer).getVisibility());
        showAll.performClick();
        assertEquals(6, grid(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, showAll.getVisibility());

        // Position 2 is 三国, the third hot word added; clicking it fills the search box and starts
        // the search.
        row(grid(activity), 2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("三国", ((EditText) activity.findViewById(R.id.et_search_key)).getText().toString());
        await(() -> appNames(activity).size() == 2);
        assertEquals(List.of("三国志", "三国群英"), appNames(activity));
        // The picked word must be written to the local search-history table.
        assertEquals("三国", DaoManager.getInstance().getDaoSession().getSearchEntityDao().loadAll().get(0).getKey());
    }

    @Test
    public void aSearchShowsTheLabelsItMatchesOverItsResultsAndALabelOpensItsTag() throws Exception {
        // Two labels are stored, but the single child checked below shows that only the one
        // matching 三国 is listed.
        server.storeHome.addSearchLabel(11, "三国策略合集", "策略");
        server.storeHome.addSearchLabel(12, "赛车竞速", "竞速");
        BmSearchActivity activity = Robolectric.buildActivity(BmSearchActivity.class).setup().get();
        await(() -> grid(activity) != null && grid(activity).getAdapter().getItemCount() == 4);
        row(grid(activity), 2).performClick();
        await(() -> appNames(activity).size() == 2 && label(activity.findViewById(R.id.common_recyclerview)) != null);
        BmSearchLabelItem label = label(activity.findViewById(R.id.common_recyclerview));
        assertEquals(1, ((ViewGroup) label.getParent()).getChildCount());
        assertEquals("三国策略合集", ((TextView) label.getChildAt(0)).getText().toString());

        label.performClick();
        Intent tag = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AppCommonIndicatorActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("策略", tag.getStringExtra("title"));
        // The tag Intent carries the label's tag as title and its first argument, 11, as the id
        // extra.
        assertEquals(11, tag.getIntExtra("jump_common_list_detaid", 0));
    }

    /** The first label shown in the view, null while none is. */
    private static BmSearchLabelItem label(View view) {
        // This is a depth-first search in child order that returns the first label found. A view
        // that is not a ViewGroup ends the loop at once through the instanceof test in its
        // condition.
        if (view instanceof BmSearchLabelItem) {
            return (BmSearchLabelItem) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BmSearchLabelItem found = label(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void manyResultsOfferTheWishWhichTakesTheExamFirstThenSendsTheGameName() throws Exception {
        // Eleven apps named 仙侠1 to 仙侠11, so picking the hot word 仙侠 yields eleven results.
        String[] names = new String[11];
        for (int i = 0; i < names.length; i++) {
            names[i] = "仙侠" + (i + 1);
        }
        server.storeHome.addApps(12, names);
        // signIn gives the user id that the stored wish must carry later as userId.
        long me = UserAccountTestSupport.signIn(server, "wisher");
        // With the server marking the user as authenticated, the real-name dialog can finish by
        // itself in throughRealName.
        server.userAccount.setAuthenticated("wisher");
        BmSearchActivity activity = Robolectric.buildActivity(BmSearchActivity.class).setup().get();
        await(() -> grid(activity) != null && grid(activity).getAdapter().getItemCount() == 4);
        row(grid(activity), 0).performClick();
        await(() -> appNames(activity).size() == 11);
        RecyclerView results = activity.findViewById(R.id.common_recyclerview);
        // This lays the results out 600 px tall and scrolls 300 px down, after which the wish
        // button must be visible.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 600);
        results.scrollBy(0, 300);
        View vow = activity.findViewById(R.id.img_vow);
        assertEquals(View.VISIBLE, vow.getVisibility());

        // No exam taken yet: the wish exam first, whose page reports the result.
        vow.performClick();
        // No exam has been reported yet, so after the real-name check the list opens
        // GVWebViewActivity on the exam page.
        Intent exam = throughRealName(activity);
        assertEquals(GVWebViewActivity.class.getName(), exam.getComponent().getClassName());
        GVWebViewActivity examPage = Robolectric.buildActivity(GVWebViewActivity.class, exam).setup().get();
        ShadowWebView page = Shadows.shadowOf((WebView) ((ViewGroup) examPage.findViewById(R.id.gv_web_webView)).getChildAt(0));
        assertEquals(ResourceConfig.getString("BAMEN_H5_DOMAIN") + "video/exam?type=vow", page.getLastLoadedUrl());
        ((GVWebViewActivity.ExamBridge) page.getJavascriptInterface("obj")).examResult("1");

        // Once the exam page has reported "1" through its "obj" JavaScript bridge, the same click
        // leads past the check to BmVowActivity.
        vow.performClick();
        Intent wish = throughRealName(activity);
        assertEquals(BmVowActivity.class.getName(), wish.getComponent().getClassName());
        BmVowActivity screen = Robolectric.buildActivity(BmVowActivity.class, wish).setup().get();
        // Submitting with an empty name only shows the vow_game_name_empty toast; the single
        // stored wish below shows that nothing was sent.
        screen.findViewById(R.id.tv_vow_submit).performClick();
        assertEquals(screen.getString(R.string.vow_game_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_vow_game_name)).setText("星海传说");
        screen.findViewById(R.id.tv_vow_submit).performClick();
        // The confirming toast comes after the server replies, so the test waits for it. This
        // file's await does not fail on timeout, hence the assert that follows.
        await(() -> "已收到您对《星海传说》的许愿".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收到您对《星海传说》的许愿", ShadowToast.getTextOfLatestToast());
        // Exactly one wish is stored, with the typed name as appName and the signed-in id, as a
        // string, as userId.
        assertEquals(1, server.sandbox.wishes().size());
        assertEquals("星海传说", server.sandbox.wishes().get(0).get("appName"));
        assertEquals(String.valueOf(me), server.sandbox.wishes().get(0).get("userId"));
    }

    /** The real-name check the list opened, run against the server's record; its answer goes back to the list, which opens the next screen. */
    private static Intent throughRealName(BmSearchActivity activity) throws InterruptedException {
        // The list must already have started RealAuthenticationPostDialog for a result. The dialog
        // is built as a real activity and waited on until it finishes itself. Its result code and
        // Intent are then handed back to the list. Each getNextStartedActivityForResult call takes
        // the next queued start, so the second call returns the screen the list opened after the
        // check.
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(RealAuthenticationPostDialog.class.getName(), started.intent.getComponent().getClassName());
        RealAuthenticationPostDialog check = Robolectric.buildActivity(RealAuthenticationPostDialog.class, started.intent).setup().get();
        await(check::isFinishing);
        shadow.receiveResult(started.intent, Shadows.shadowOf(check).getResultCode(), Shadows.shadowOf(check).getResultIntent());
        return shadow.getNextStartedActivityForResult().intent;
    }

    /** The names in the search list's app rows. */
    private static List<String> appNames(BmSearchActivity activity) {
        // This returns an empty list until the search RecyclerView exists. A 5000 px layout lets
        // more rows be created, and rows without an app_name view, such as the label row, are
        // skipped.
        RecyclerView list = activity.findViewById(R.id.common_recyclerview);
        List<String> names = new ArrayList<>();
        if (list == null) {
            return names;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.app_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void typedTextShowsMatchesAndTheHistoryListsAndClearsWhatWasPicked() throws Exception {
        BmSearchActivity activity = Robolectric.buildActivity(BmSearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.et_search_key);
        // Of the four stored names, only 赛车大师 contains 赛, so the match list must hold one row.
        box.setText("赛");
        // The looper is idled so the work the text change posted can run; the adapter stays null
        // until the first results arrive.
        ShadowLooper.idleMainLooper();
        await(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 1);
        assertEquals("赛车大师", text(row(list(activity), 0)));

        // Picking 赛车大师 and then 仙侠传, the only name with 仙, puts two terms in the history.
        row(list(activity), 0).performClick();
        ShadowLooper.idleMainLooper();
        box.setText("仙");
        ShadowLooper.idleMainLooper();
        await(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 1);
        row(list(activity), 0).performClick();
        ShadowLooper.idleMainLooper();

        // An empty box switches the list back to the history.
        box.setText("");
        ShadowLooper.idleMainLooper();
        await(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 2);
        // The newest term first.
        assertEquals("仙侠传", text(row(list(activity), 0)));
        assertEquals("赛车大师", text(row(list(activity), 1)));
        View clearRow = activity.findViewById(R.id.id_ll_fragment_searchKey_clearLocalHistoryContainer);
        assertEquals(View.VISIBLE, clearRow.getVisibility());

        // Clearing takes effect at once, with no wait: the list empties, the clear row hides, and
        // the history table is emptied.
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

    /**
     * Unlike the home-tab test, this await does not assert when the 200 rounds of 50 ms run out,
     * so callers must check the condition themselves afterwards.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * A fixed 1080x4000 layout gives the layout manager views to return; positions not laid out
     * give null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
