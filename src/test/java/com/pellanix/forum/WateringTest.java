/*
 * Drives WateringFragment under Robolectric against an AppServer that is started with boards added
 * before each test and stopped after it. Each test mounts the fragment through show and then polls
 * until the adapter's row count or a view's visibility settles, because the lists load
 * asynchronously. The tests cover four things: the head row, the essence filter reached by tapping
 * the head, a reload set off by an EventBus MsgInfo after two pages have loaded, and the
 * permission panel of a closed board. Rows are read back either as laid-out views or from the
 * adapter's data list.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellanix.forum.http.bean.forum.ForumTempsInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.ui.adapter.BoradDetailAdapter;
import com.pellanix.forum.ui.fragment.WateringFragment;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** A board's latest posts under its head, filtered to the essence posts on a tap. */
@RunWith(RobolectricTestRunner.class)
public class WateringTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = BoardTestSupport.startServer();
        // Boards are added before each test body runs, so tests that add posts to b1 or close it
        // work on a board that already exists.
        BoardTestSupport.addBoards(server);
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when the test fails, so each test's server is stopped before the next test
        // starts its own.
        server.stop();
    }

    /** Nothing in the app hosts this list: it is shown in a plain activity. */
    private WateringFragment show(String forumId) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WateringFragment fragment = WateringFragment.newInstance(forumId);
        // commitNow attaches the fragment synchronously, so getView() is non-null as soon as show
        // returns; a plain commit would leave the transaction pending on the looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void showsTheHeadAndPostsAndFiltersTheEssencePosts() throws Exception {
        WateringFragment fragment = show("b1");
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // The board head, the three posts, the footer.
        BoardTestSupport.await(() -> list.getAdapter().getItemCount() == 5);
        View head = BoardTestSupport.row(list, 0);
        assertEquals("攻略交流", ((TextView) head.findViewById(R.id.tv_forum_name)).getText().toString());
        // The head row holds its own nested RecyclerView, and the name is read from the first
        // laid-out child of that inner list.
        assertEquals("新手必读", ((TextView) ((RecyclerView) head.findViewById(R.id.recyclerview)).getLayoutManager()
                .findViewByPosition(0).findViewById(R.id.tvForumName)).getText().toString());

        // After the tap only 3 rows remain: the head, the single essence post and the footer. That
        // puts the post at position 1.
        head.findViewById(R.id.tv_essence).performClick();
        BoardTestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        View post = BoardTestSupport.row(list, 1);
        assertEquals("通关心得", ((TextView) post.findViewById(R.id.tv_postname_double)).getText().toString());
    }

    @Test
    public void aRefreshAfterTheSecondPageShowsEachPostOnce() throws Exception {
        long author = server.userAccount.addUser("玩家戊", "secret", null);
        // i runs from 10 to 21, adding 12 posts to the board's three for 15 in all, which is more
        // than one page, so a second page has to load.
        for (int i = 10; i < 22; i++) {
            server.forumboard.addPost("p" + i, "b1", "帖子" + i, author,
                    "2026-11-" + i + " 10:00:00", "2026-11-" + i + " 10:00:00", false, false, false);
        }
        WateringFragment fragment = show("b1");
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // The board head, the 15 posts over two pages, the footer.
        awaitEnd(list);
        // 17 is the head plus 15 posts plus the footer, a count reached only once both pages are
        // in.
        assertEquals(17, list.getAdapter().getItemCount());

        // A post with later times than all the others, added after both pages loaded, so the
        // reloaded first page differs from what is on screen.
        server.forumboard.addPost("p30", "b1", "新帖", author, "2026-12-10 10:00:00", "2026-12-10 10:00:00", false, false, false);
        // A post closed with a change: the main screen asks the lists to load again.
        EventBus.getDefault().post(new MsgInfo());
        // Waits for any change from 17 rather than a fixed count, since the total after the reload
        // depends on how the new first page is merged with the rows already held.
        BoardTestSupport.await(() -> list.getAdapter().getItemCount() != 17);
        // The first page again, in the first page's place: each post shows once.
        List<String> shown = new ArrayList<>();
        // Ids come from the adapter's data rather than from views, so rows scrolled off screen are
        // counted too.
        for (ForumTempsInfo row : ((BoradDetailAdapter) list.getAdapter()).getDataList()) {
            if (row.getModelData() instanceof TopicInfo) {
                shown.add(((TopicInfo) row.getModelData()).id);
            }
        }
        assertTrue(shown.contains("p30"));
        // A set of the ids has the list's size only when no id repeats; a first page appended
        // after the second instead of taking the first page's place would repeat its posts.
        assertEquals(new HashSet<>(shown).size(), shown.size());
    }

    /** Lays the list out until its footer shows the end of the posts. */
    private static void awaitEnd(RecyclerView list) throws InterruptedException {
        BoardTestSupport.await(() -> {
            // The footer is the last adapter position; row can yield null while that position is
            // not laid out, which the null check allows for.
            View footer = BoardTestSupport.row(list, list.getAdapter().getItemCount() - 1);
            return footer != null && footer.getVisibility() == View.VISIBLE
                    && footer.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void showsThePermissionPanelForAClosedBoard() throws Exception {
        // The board is closed before show, so the fragment's first load already sees it closed.
        server.forumboard.closeBoard("b1");
        WateringFragment fragment = show("b1");
        View permission = fragment.getView().findViewById(R.id.view_default_page_permission);
        BoardTestSupport.await(() -> permission.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, permission.getVisibility());
    }
}
