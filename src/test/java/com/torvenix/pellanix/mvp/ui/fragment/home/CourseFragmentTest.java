/*
 * Runs the course fragment against a local AppServer stub whose shell switches and articles each
 * test sets before the fragment opens. open hosts a new fragment in an AppCompat-themed activity,
 * await keeps running the main looper until a condition holds or about ten seconds pass, and
 * titled finds a view by its exact text. The tests check the official-site link's visibility, the
 * prompt shown as a toast, the pager's two pages, and that the appraisal page lists only its own
 * category.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        // The switches are set before open, so the configuration the fragment fetches carries
        // them.
        server.shell.setSwitch("official_website", "1");
        server.shell.setSwitch("prompting_language_switch", "1");
        server.shell.setSwitch("prompting_language", "新版本已上线");
        CourseFragment course = open();
        View official = course.getView().findViewById(R.id.tv_course_official);
        await(() -> official.getVisibility() == View.VISIBLE);
        // The prompt text is shown as a toast.
        assertEquals("新版本已上线", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ViewPager) course.getView().findViewById(R.id.view_pager_course)).getAdapter().getCount());
        // No banner kept for the session: the banner is hidden.
        assertEquals(View.GONE, course.getView().findViewById(R.id.banner).getVisibility());

        // The link opens the web view screen.
        official.performClick();
        Intent started = Shadows.shadowOf(course.getActivity()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void withoutTheSwitchTheLinkStaysHidden() {
        server.shell.setSwitch("official_website", "0");
        // Forced update is switched off as well in this configuration.
        server.shell.setSwitch("force_update", "0");
        CourseFragment course = open();
        View official = course.getView().findViewById(R.id.tv_course_official);
        // The expected state matches the view's initial GONE, so there is nothing to wait for;
        // about two seconds of idling let the configuration reply arrive before the check.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        assertEquals(View.GONE, official.getVisibility());
    }

    @Test
    public void theAppraisalTabShowsTheAppraisalArticles() {
        // The strategy article goes under category "3" and the appraisal one under "2"; only the
        // second should appear on the appraisal page.
        server.storeHome.addArticle("3", "攻略一", "攻略说明", 1600000000L);
        server.storeHome.addArticle("2", "评测一", "评测说明", 1600000100L);
        CourseFragment course = open();
        ViewPager pages = course.getView().findViewById(R.id.view_pager_course);
        // Taps the tab whose text is "测评" inside the course header.
        titled(course.getView().findViewById(R.id.view_course), "测评").performClick();
        // Takes the page fragment from the adapter at the pager's current position, then waits
        // until it has a view whose list holds one article.
        Fragment page = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        await(() -> page.getView() != null
                && ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Lays the list out at a fixed size so the first row has a view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        TextView title = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_course_title);
        assertEquals("评测一", title.getText().toString());
    }

    /**
     * Depth-first search: returns the first TextView whose text equals the given string, or null;
     * the loop condition skips children of views that are not groups.
     */
    private static View titled(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = titled(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static CourseFragment open() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity host = controller.setup().get();
        CourseFragment course = new CourseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, course).commitNow();
        return course;
    }

    /**
     * Up to 200 polls 50 ms apart, about ten seconds.
     */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * An interruption is rethrown unchecked so callers need no throws clause.
     */
    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
