package com.torvenix.pellanix.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.fragment.home.CourseFragment;
import com.torvenix.pellanix.mvp.ui.fragment.home.SpecialFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The two main screens the start screen opens, with their bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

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

    private static <T extends Activity> T open(Class<T> type) {
        // Shown and focused, as on a device (the full screen switches to some tabs only with focus).
        T screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup()
                .windowFocusChanged(true).get();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return screen;
    }

    @Test
    public void theFullMainScreenHoldsFiveTabsAndSwitchesToTheOneTapped() {
        MainActivity main = open(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.tab_content);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The bar's order: home, trading, MOD, community, mine.
        main.findViewById(R.id.tag_3).performClick();
        assertEquals(4, pager.getCurrentItem());
        main.findViewById(R.id.tag_2).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void theSimpleMainScreenOpensOnTheCourseTabWhoseHeadImageLeadsToTheLastTab() {
        MjbMainActivity main = open(MjbMainActivity.class);
        ViewPager pager = main.findViewById(R.id.tab_content);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CourseFragment));

        main.findViewById(R.id.tag_2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SpecialFragment));

        CourseFragment course = (CourseFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CourseFragment).findFirst().get();
        course.getView().findViewById(R.id.id_iv_fragment_manager_userCenter).performClick();
        assertEquals(3, pager.getCurrentItem());
    }
}
