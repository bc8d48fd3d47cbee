/*
 * Runs the game classify screen against a local stub server whose game_classify page has two
 * groups: 角色扮演 with the entries 仙侠 and 武侠, and 策略 with 塔防. Each test waits in await until the
 * groups are built into the container or the error state shows. It then checks the group views,
 * the list screen an entry starts, or the absence of groups and reports. A signed-in user is set
 * on the UserManager instance, and teardown clears it.
 */
package com.torvenix.pellanix.mvp.ui.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** The game classify screen: a page's classify groups from the server, an entry's list, and a page the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class GameClassifyActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.storeHome.addClassifyGroup("game_classify", "角色扮演", "仙侠", "武侠");
        server.storeHome.addClassifyGroup("game_classify", "策略", "塔防");
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Resets the name and token the first test sets, so every test starts with no signed-in
        // user.
        UserManager.getInstance().userName = null;
        UserManager.getInstance().token = null;
    }

    /**
     * With a name and token set, opening the page must build both groups and put the intent's
     * title in the action bar. It must also send exactly one user state report, carrying that
     * token and state 1.
     */
    @Test
    public void showsThePageGroupsAndReportsASignedInUser() throws Exception {
        UserManager.getInstance().userName = "player";
        UserManager.getInstance().token = "token-1";
        GameClassifyActivity activity = open("game_classify");
        LinearLayout container = activity.findViewById(R.id.ll_game_classify_container);
        await(() -> container.getChildCount() == 2);

        ViewGroup first = (ViewGroup) container.getChildAt(0);
        assertEquals("角色扮演", ((TextView) first.findViewById(R.id.tv_game_classify_name)).getText().toString());
        LinearLayout entries = first.findViewById(R.id.ll_game_classify_entries);
        // 角色扮演 was added with 仙侠 and 武侠, so its entry row holds two views in that order, and child
        // 1 is 武侠.
        assertEquals(2, entries.getChildCount());
        assertEquals("武侠", ((TextView) entries.getChildAt(1)).getText().toString());
        assertEquals("分类", ((BamenActionBar) activity.findViewById(R.id.id_bab_activity_actionBar))
                .getMiddleTitle().getText().toString());

        await(() -> server.storeHome.userStateReports().size() == 1);
        Map<String, String> report = server.storeHome.userStateReports().get(0);
        assertEquals("token-1", report.get("token"));
        assertEquals("1", report.get("state"));
    }

    /**
     * On the tags page, the sub-tab 赛车 of 竞速 on list 12 becomes the only group's first entry.
     * Clicking it must start the common list screen with 赛车 as title and 12 as the list id extra.
     */
    @Test
    public void anEntryOpensItsList() throws Exception {
        server.storeHome.addIndicatorSubTab("tags", "竞速", "赛车", 12);
        GameClassifyActivity activity = open("tags");
        LinearLayout container = activity.findViewById(R.id.ll_game_classify_container);
        await(() -> container.getChildCount() == 1);
        ((LinearLayout) container.getChildAt(0).findViewById(R.id.ll_game_classify_entries)).getChildAt(0).performClick();
        Intent list = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AppCommonIndicatorActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("赛车", list.getStringExtra("title"));
        assertEquals(12, list.getIntExtra("jump_common_list_detaid", 0));
    }

    /**
     * Runs with no user signed in, and the refused page must leave the container empty and the
     * report list empty.
     */
    @Test
    public void aRefusedPageShowsTheErrorStateAndNoGroups() throws Exception {
        GameClassifyActivity activity = open("no_such_page");
        LinearLayout container = activity.findViewById(R.id.ll_game_classify_container);
        await(() -> errorShown(activity));
        assertTrue(errorShown(activity));
        assertEquals(0, container.getChildCount());
        assertTrue(server.storeHome.userStateReports().isEmpty());
    }

    /**
     * Every test opens the screen with 分类 as its title; the pageCode extra picks the page the
     * server answers with.
     */
    private static GameClassifyActivity open(String pageCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameClassifyActivity.class)
                .putExtra("pageCode", pageCode).putExtra("title", "分类");
        return Robolectric.buildActivity(GameClassifyActivity.class, intent).setup().get();
    }

    private static boolean errorShown(GameClassifyActivity activity) {
        // The state views share their ids; the shown one says which state it is.
        return shownState(activity.getWindow().getDecorView(), activity.getString(R.string.load_state_error));
    }

    /**
     * Any shown load_state_text view with the given text makes this true; hidden views with that
     * id are skipped.
     */
    private static boolean shownState(android.view.View view, String text) {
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
     * Up to 200 rounds of a 50 ms sleep and a main looper idle, about ten seconds, then one more
     * idle; it does not fail by itself when time runs out.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }
}
