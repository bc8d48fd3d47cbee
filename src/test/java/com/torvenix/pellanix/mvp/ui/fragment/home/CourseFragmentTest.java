package com.torvenix.pellanix.mvp.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The course tab of the simple main screen: its two article pages, and what the server's
 * configuration turns on (the official-site link, a prompt).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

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
    public void theConfigurationShowsTheOfficialSiteLinkAndThePrompt() {
        server.shell.setSwitch("official_website", "1");
        server.shell.setSwitch("prompting_language_switch", "1");
        server.shell.setSwitch("prompting_language", "新版本已上线");
        CourseFragment course = open();
        View official = course.getView().findViewById(R.id.tv_course_official);
        await(() -> official.getVisibility() == View.VISIBLE);
        assertEquals("新版本已上线", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ViewPager) course.getView().findViewById(R.id.view_pager_course)).getAdapter().getCount());
        // No banner kept for the session: the banner is hidden.
        assertEquals(View.GONE, course.getView().findViewById(R.id.banner).getVisibility());

        official.performClick();
        Intent started = Shadows.shadowOf(course.getActivity()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void withoutTheSwitchTheLinkStaysHidden() {
        server.shell.setSwitch("official_website", "0");
        server.shell.setSwitch("force_update", "0");
        CourseFragment course = open();
        View official = course.getView().findViewById(R.id.tv_course_official);
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        assertEquals(View.GONE, official.getVisibility());
    }

    private static CourseFragment open() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity host = controller.setup().get();
        CourseFragment course = new CourseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, course).commitNow();
        return course;
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
