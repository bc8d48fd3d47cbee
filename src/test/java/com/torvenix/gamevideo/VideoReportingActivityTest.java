/*
 * Opens the report screen through its ARouter path with video, position and state extras, then
 * waits for the stub server's two reasons to be listed. The happy-path test checks what a submit
 * sends to the server. For that test the test object itself subscribes to ReportEvent, so the
 * position the screen posts back can be compared with the one it was opened with. A submit with no
 * reason picked must leave the screen open and the server's report list empty.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.stubserver.AppServer;
import com.torvenix.gamevideo.event.ReportEvent;
import com.torvenix.gamevideo.mvp.view.activity.VideoReportingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Report a video: the screen opens by its route, lists the reasons, and sends the pick. */
@RunWith(RobolectricTestRunner.class)
public class VideoReportingActivityTest {

    private AppServer server;
    /**
     * Set by onReport from the posted ReportEvent; stays null when no event arrives.
     */
    private String reportedPosition;

    @Before
    public void startServer() throws Exception {
        // Reasons are seeded before any screen opens, with ids 1 and 2, so list row 1 stands for
        // report_id 2.
        server = GameVideoTestSupport.startServer(s -> {
            s.gameVideo.addReportReason(1, "色情低俗");
            s.gameVideo.addReportReason(2, "侵权盗用");
        });
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Receives events only while picksReasonAndSubmitsReport has the test registered on the bus.
     */
    @Subscribe
    public void onReport(ReportEvent event) {
        reportedPosition = event.getPosition();
    }

    private VideoReportingActivity openByRoute() throws Exception {
        // Navigating with the application as context: Robolectric only records the started intent,
        // so the test checks its target and then builds the screen from it.
        ARouter.getInstance().build("/activity/VideoReportingActivity")
                .withString("video_id", "42").withString("position", "3").withString("state", "1")
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoReportingActivity.class.getName(), started.getComponent().getClassName());
        VideoReportingActivity activity = GameVideoTestSupport.open(VideoReportingActivity.class, started);
        RecyclerView reasons = activity.findViewById(R.id.gv_recycler_view);
        // Reasons arrive from the server later, so the adapter may still be null; it is checked
        // before its count, which must match the two seeded reasons.
        GameVideoTestSupport.await(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() == 2);
        return activity;
    }

    @Test
    public void picksReasonAndSubmitsReport() throws Exception {
        // Registered before the screen opens so no event is missed; the finally unregisters the
        // test even when an assert fails, because the default bus outlives the test.
        EventBus.getDefault().register(this);
        try {
            VideoReportingActivity activity = openByRoute();
            RecyclerView reasons = activity.findViewById(R.id.gv_recycler_view);
            // Row 1 is the second seeded reason, id 2, which the server must record as report_id.
            GameVideoTestSupport.row(reasons, 1).performClick();
            ((EditText) activity.findViewById(R.id.gv_report_edit)).setText("搬运别人的视频");
            activity.findViewById(R.id.gv_report_submit).performClick();
            GameVideoTestSupport.await(activity::isFinishing);

            Map<String, String> report = server.gameVideo.reports().get(0);
            assertEquals("42", report.get("video_id"));
            assertEquals("2", report.get("report_id"));
            assertEquals("搬运别人的视频", report.get("content"));
            // The screen posts back the position string "3" that the route carried.
            assertEquals("3", reportedPosition);
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void submitWithoutReasonIsRefusedOnScreen() throws Exception {
        VideoReportingActivity activity = openByRoute();
        activity.findViewById(R.id.gv_report_submit).performClick();
        // With a condition that never holds, the wait runs its full length, giving any request
        // time to reach the server before the checks.
        GameVideoTestSupport.await(() -> false);

        assertFalse(activity.isFinishing());
        assertTrue(server.gameVideo.reports().isEmpty());
    }
}
