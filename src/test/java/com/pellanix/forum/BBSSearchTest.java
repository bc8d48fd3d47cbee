/*
 * Exercises the forum search screen against a stub server seeded with twelve posts whose titles
 * contain the search word, one post that does not, and a user whose name contains it. The test
 * enters the word with spaces around it, waits for both result lists, and checks the first post,
 * which users are dressed, and that a user row opens that user's page. It then opens a second
 * search screen and expects the trimmed word as the only history entry. layout measures the whole
 * window so the list rows exist.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.forum.ui.BBSSearchActivity;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Search job: the forum search lists the posts and the users found, and keeps the words searched. */
@RunWith(RobolectricTestRunner.class)
public class BBSSearchTest {
    private AppServer server;
    private long expert;

    @Before
    public void setUp() throws Exception {
        server = ForumServer.start();
        UserAccountTestSupport.signIn(server, "searcher");
        // Twelve matching posts, more than one page of ten, so only a first page and a footer
        // load.
        for (int i = 1; i <= 12; i++) {
            server.forumPost.addPost(7, "3", "攻略" + i, "第" + i + "关");
        }
        server.forumPost.addPost(7, "3", "闲聊", "今天天气不错");
        // The user that the test dresses up and then opens.
        expert = server.userAccount.addUser("攻略达人", "secret", null);
    }

    @After
    public void tearDown() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void searchListsPostsAndUsersWhoOpenTheirPageAndKeepsTheWords() {
        // A second matching user, left plain, to compare with the dressed one.
        server.userAccount.addUser("攻略新手", "secret", null);
        DressUpTest.dressUp(server, expert, "攻略达人", "secret");
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.et_bbs_inputKey)).setText(" 攻略 ");
        activity.findViewById(R.id.ib_bbs_search).performClick();

        RecyclerView topics = activity.findViewById(R.id.recycler_search_topic);
        RecyclerView users = activity.findViewById(R.id.recycler_search_user);
        // Lays the screen out on each pass, so the rows exist while the test waits for both
        // counts.
        AddDiscussTest.waitFor(() -> {
            layout(activity);
            return topics.getAdapter().getItemCount() == 11 && users.getAdapter().getItemCount() == 3;
        });
        assertEquals(11, topics.getAdapter().getItemCount()); // a page of ten and the footer row
        // The post added last, 攻略12, comes first.
        assertEquals("攻略12", ((TextView) topics.getChildAt(0).findViewById(R.id.tv_post_name)).getText().toString());
        assertEquals("攻略达人", ((TextView) users.getChildAt(0)
                .findViewById(R.id.tv_item_boradinfos_adminname)).getText().toString());
        DressUpTest.assertDressed(true, users.getChildAt(0));
        DressUpTest.assertDressed(false, users.getChildAt(1));
        // A found user opens their page.
        users.getChildAt(0).findViewById(R.id.layout_search_user).performClick();
        Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumUserActivity.class.getName(), page.getComponent().getClassName());
        // The user id is passed as a string in byUserId.
        assertEquals(String.valueOf(expert), page.getStringExtra("byUserId"));
        activity.finish();

        // The next search screen offers the words searched.
        Activity again = open();
        RecyclerView history = again.findViewById(R.id.recycler_bbs_history);
        layout(again);
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_bbs_clear_history).getVisibility());
        // One search makes one history entry.
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("攻略", ((TextView) history.getChildAt(0).findViewById(R.id.tv_history_text)).getText().toString());
    }

    /** As the board screen's search button opens it. */
    private static Activity open() {
        Activity activity = Robolectric.buildActivity(BBSSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BBSSearchActivity.class)).setup().get();
        layout(activity);
        return activity;
    }

    /**
     * Measures the window's root at exactly 1080 by 20000, tall enough that every result row is
     * laid out.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }
}
