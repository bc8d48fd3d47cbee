/*
 * Walks from the topic list to one topic's page against a local AppServer. Topics, their app sets
 * and comments are seeded, a list row is tapped, and the Intent it recorded is used to open the
 * detail screen. Every activity is opened through open, which keeps its controller so that
 * stopServer can take each one through pause, stop and destroy before the server stops.
 * Asynchronous loads are awaited with waitFor, and list rows are reached through row, which forces
 * a layout first.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.comment.CommentListInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * All special topics (AllTopicsActivity) and a topic's page (ThematicDetailsActivity) opened from
 * it, with its games and its comments, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ThematicDetailsTest {

    /**
     * A new server is started before each test and stopped only after every opened screen has been
     * destroyed.
     */
    private AppServer server;

    /** The screens a test opened; destroyed after it, so none stays registered for events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Uses setup() to bring the activity to the resumed state, and records its controller in
     * opened before returning the activity.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Retries up to 200 times, with a 50 ms sleep and a main-looper drain each time, for about 10
     * s in all. It then idles once more and asserts, so a condition that never holds fails here.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Lays the list out at 1080 × 1920 so the layout manager creates row views. Before that,
     * findViewByPosition finds nothing.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void aTopicOpensFromTheListWithItsGamesAndComments() throws Exception {
        // The third argument names the set that addDataSetApp fills, so set 31 gets two games and
        // set 30 gets one.
        server.storeShare.addTopic("太空专题", "宇宙里的好游戏", 30);
        int topic = server.storeShare.addTopic("赛车专题", "速度与激情", 31);
        server.storeShare.addDataSetApp(31, 12, "极速", "com.example.race");
        server.storeShare.addDataSetApp(31, 13, "漂移", "com.example.drift");
        server.storeShare.addDataSetApp(30, 14, "星际", "com.example.galaxy");
        server.storeDetail.addComment("special", topic, 9, "这个专题很好玩", 5);
        // A second comment goes to another target id, topic + 5. The count of one checked below
        // therefore shows that the page keeps only its own topic's comments.
        server.storeDetail.addComment("special", topic + 5, 9, "别的专题", 3);

        Intent all = new Intent(RuntimeEnvironment.getApplication(), AllTopicsActivity.class).putExtra("title", "专题");
        AllTopicsActivity topics = open(AllTopicsActivity.class, all);
        RecyclerView list = topics.findViewById(R.id.recycler_view);
        // Waiting for row 1 to exist, and not only for the item count, makes sure a laid-out view
        // is there to read and tap.
        waitFor(() -> list.getAdapter().getItemCount() >= 2 && row(list, 1) != null);
        assertEquals("赛车专题", ((TextView) row(list, 1).findViewById(R.id.tv_topic_name)).getText().toString());
        row(list, 1).performClick();

        // The detail screen is opened from the Intent the list row started, so it gets exactly the
        // extras the row put in.
        Intent next = shadowOf(topics).getNextStartedActivity();
        ThematicDetailsActivity details = open(ThematicDetailsActivity.class, next);
        TextView content = details.findViewById(R.id.tv_thematic_content);
        waitFor(() -> "速度与激情".contentEquals(content.getText()));
        ViewPager pager = details.findViewById(R.id.thematic_detail_vp);
        assertEquals(2, pager.getAdapter().getCount());

        RecyclerView games = ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.recycler_view);
        // Two games means the page loaded set 31 only, without set 30's single game.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) games.getAdapter()).getData().size() == 2);

        // After the switch to the second page and a looper drain, the bottom comment bar is
        // expected to be visible.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, details.findViewById(R.id.id_special_bottom_comment).getVisibility());
        RecyclerView comments = (RecyclerView) ((ViewGroup) pager.getChildAt(1)).findViewById(R.id.recycler_view);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().size() == 1);
        List<?> data = ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData();
        assertEquals("这个专题很好玩", ((CommentListInfo) data.get(0)).getContent());
    }
}
