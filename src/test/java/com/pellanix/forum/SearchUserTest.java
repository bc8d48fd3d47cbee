/*
 * Hosts the user search fragment in a bare activity over a stub server. The server holds twelve
 * users named 小明1 to 小明12 and one user whose name lacks the keyword. Keywords reach the fragment
 * through the default EventBus, and each test polls the main looper until the adapter count or the
 * footer row shows the expected state. The first test checks paging: ten matches plus the footer,
 * then all twelve plus the footer once the list is laid out. The other two check the failed and
 * the empty footer, where the footer is the only item.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellanix.forum.event.SearchKeyEvent;
import com.pellanix.forum.ui.fragment.SearchUserFragment;
import com.pellanix.forum.widget.recyclerview.FooterStatusView;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Search job: the user tab of the forum search lists the users whose names match. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserTest {
    private AppServer server;
    /**
     * The fragment's result list, looked up once commitNow has created the fragment's view.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = ForumServer.start();
        for (int i = 1; i <= 12; i++) {
            long id = server.userAccount.addUser("小明" + i, "secret", null);
            // Only 小明1 gets a topic, so its row is expected to show a post count of 1.
            if (i == 1) {
                server.forumTopic.addTopic("p1", "b1", "攻略区", id, "帖子", "内容");
            }
        }
        // This name lacks the keyword; listing it would push the final count past 13.
        server.userAccount.addUser("阿强", "secret", null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchUserFragment fragment = SearchUserFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView below already returns its
        // view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.recycler_search_user);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void searchListsMatchingUsersAndLoadsTheNextPage() {
        // As the search screen sends the typed words to its tabs.
        EventBus.getDefault().post(new SearchKeyEvent("小明"));
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(11, list.getAdapter().getItemCount()); // the first page and the footer row
        // Scrolling to the footer row loads the next page.
        waitFor(() -> {
            // 13 is all twelve matches plus the footer row; the layout on each round is what
            // attaches the footer.
            layout();
            return list.getAdapter().getItemCount() == 13;
        });
        assertEquals(13, list.getAdapter().getItemCount());
        // Laid out once more so that child 0 reflects the final data before it is read.
        layout();
        TextView name = list.getChildAt(0).findViewById(R.id.tv_item_boradinfos_adminname);
        assertEquals("小明1", name.getText().toString());
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_boradinfos_postnumb)).getText().toString());
    }

    @Test
    public void aRefusedSearchShowsTheFailedRow() {
        // A blank keyword is refused, leaving only the footer, shown in its failed state.
        EventBus.getDefault().post(new SearchKeyEvent(" "));
        waitFor(() -> {
            layout();
            // The footer is the last attached child; the instanceof check keeps a normal row from
            // being mistaken for it.
            View footer = list.getChildAt(list.getChildCount() - 1);
            return footer instanceof FooterStatusView && footer.findViewById(R.id.tv_failed).getVisibility() == View.VISIBLE;
        });
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(footer.findViewById(R.id.tv_failed).getVisibility() == View.VISIBLE);
    }

    @Test
    public void nothingFoundShowsTheEmptyRow() {
        // No name contains this keyword, so the list holds only the footer in its empty state.
        EventBus.getDefault().post(new SearchKeyEvent("无此人"));
        waitFor(() -> {
            layout();
            View footer = list.getChildAt(list.getChildCount() - 1);
            return footer instanceof FooterStatusView && footer.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE;
        });
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.tv_empty).getVisibility());
    }

    /**
     * Exact 1080 by 20000 measurement, so the rows and the footer are attached as children.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /**
     * Unlike the topic and tip dialog tests, this copy runs no idle after the loop.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
