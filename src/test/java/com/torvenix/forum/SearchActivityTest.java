/*
 * Drives SearchActivity against a stub server: each test seeds topics, videos or users, types a
 * keyword into the search box, clicks the search button and inspects the posts, videos and users
 * lists. Results arrive asynchronously, so every check first waits through FindTestSupport.await
 * on an adapter's data size, and data returns -1 until a list and its adapter exist. Each test
 * gets a fresh server and a signed-in account ("player05", kept in me) from startServer.
 * stopServer signs out, stops the server and drops sticky EventBus events so none leak into the
 * next test.
 */
package com.torvenix.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.torvenix.forum.find.search.ui.activity.SearchActivity;
import com.torvenix.gamevideo.mvp.view.activity.VideoFromCommentActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching by a keyword fills the posts and videos tabs with what holds it. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Recreated before each test by startServer and stopped after it by stopServer.
     */
    private AppServer server;
    /**
     * The signed-in account's user id, used to check which likes and follows the server records
     * for it.
     */
    private long me;
    /**
     * An author whose titles and user name contain the keyword "神装".
     */
    private long player;
    /**
     * An author whose posts and name never contain the keyword.
     */
    private long passer;

    @Before
    public void startServer() throws Exception {
        // Starts the stub server first, because signIn and addUser both act on it.
        server = FindTestSupport.startServer();
        me = UserAccountTestSupport.signIn(server, "player05");
        player = server.userAccount.addUser("神装玩家", "secret", null);
        passer = server.userAccount.addUser("路人", "secret", null);
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
        // Sticky events survive the activity, so they are cleared here to keep one test's state
        // out of the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void findsPostsAndVideosByTheKeywordAndAVideosCommentCountOpensItsComments() throws Exception {
        // Of the two topics only "神装攻略" holds the keyword, so the posts list should end up with
        // exactly one row.
        server.forumTopic.addTopic("1", "f1", "攻略区", player, "神装攻略", "内容");
        server.forumTopic.addTopic("2", "f1", "攻略区", passer, "别的帖子", "内容");
        // Video 3 is the match; its id comes back below as the "id" extra of the opened comment
        // screen.
        server.gameVideo.addVideo(3, player, "神装视频", "0", "", 0, 0);
        server.gameVideo.addVideo(4, passer, "别的视频", "0", "", 0, 0);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().visible().get();
        ((EditText) activity.findViewById(R.id.et_forum_search_keyword)).setText("神装");
        // The search starts only on this click, not on typing.
        activity.findViewById(R.id.tv_forum_search).performClick();

        RecyclerView posts = activity.findViewById(R.id.rlv_fragment_search_post);
        RecyclerView videos = activity.findViewById(R.id.rlv_fragment_search_video);
        // Both lists fill independently, so the wait covers both before reading any row.
        FindTestSupport.await(() -> data(posts) == 1 && data(videos) == 1);
        // Both item layouts use tv_post_title for the title, so one id serves the post and the
        // video row.
        assertEquals("神装攻略", ((TextView) FindTestSupport.row(posts, 0).findViewById(R.id.tv_post_title)).getText().toString());
        assertEquals("神装视频", ((TextView) FindTestSupport.row(videos, 0).findViewById(R.id.tv_post_title)).getText().toString());

        // A found video's comment count opens it with its comments pulled up.
        FindTestSupport.row(videos, 0).findViewById(R.id.tv_post_comment_num).performClick();
        // Takes the intent the click started, without launching VideoFromCommentActivity.
        Intent opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoFromCommentActivity.class.getName(), opened.getComponent().getClassName());
        // The video id travels as a string even though addVideo took the int 3.
        assertEquals("3", opened.getStringExtra("id"));
        // The default false means the assert only passes when the extra is present and true.
        org.junit.Assert.assertTrue(opened.getBooleanExtra("pullUpComment", false));
    }

    @Test
    public void aLikeCountsOnceForTheForumTheVideosAndTheSearchRows() throws Exception {
        // One post and one video, each already liked once by passer, so both rows should show "1"
        // before the account likes them.
        server.forumTopic.addTopic("1", "f1", "攻略区", player, "神装攻略", "内容");
        server.gameVideo.addVideo(3, player, "神装视频", "0", "", 0, 0);
        // The forum like is recorded against topic "1", whose upvotes are read back below through
        // server.forumboard.
        server.forumTopic.like(passer, "1", "1");
        server.gameVideo.praise(passer, 3);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().visible().get();
        ((EditText) activity.findViewById(R.id.et_forum_search_keyword)).setText("神装");
        activity.findViewById(R.id.tv_forum_search).performClick();
        RecyclerView posts = activity.findViewById(R.id.rlv_fragment_search_post);
        RecyclerView videos = activity.findViewById(R.id.rlv_fragment_search_video);
        FindTestSupport.await(() -> data(posts) == 1 && data(videos) == 1);
        TextView postLikes = FindTestSupport.row(posts, 0).findViewById(R.id.cb_post_thumbs_num);
        TextView videoLikes = FindTestSupport.row(videos, 0).findViewById(R.id.cb_post_thumbs_num);
        // Worked number: passer's single like gives "1" on each row; the account's clicks should
        // raise each count to 2.
        assertEquals("1", postLikes.getText().toString());
        assertEquals("1", videoLikes.getText().toString());

        // Both clicks are sent before one combined wait, so neither like depends on the other
        // finishing.
        postLikes.performClick();
        videoLikes.performClick();
        // The server count is the source of truth; the wait ends once both totals reach 2.
        FindTestSupport.await(() -> server.forumboard.upvotesOf("1") == 2 && server.gameVideo.videoLikes(3) == 2);
        assertEquals(2, server.forumboard.upvotesOf("1"));
        // Checks that the new like was recorded for the signed-in account, not only that the total
        // grew.
        org.junit.Assert.assertTrue(server.forumTopic.liked(me, "1", "1"));
        assertEquals(2, server.gameVideo.videoLikes(3));
    }

    @Test
    public void aPostFoundByANewKeywordShowsNoHeadFrameOfThePostFoundBefore() throws Exception {
        // Gives player a head frame; the search below then runs with player05 signed in.
        com.pellanix.forum.DressUpTest.dressUp(server, player, "神装玩家", "secret");
        UserAccountTestSupport.signIn("player05", UserAccountTestSupport.PASSWORD);
        server.forumTopic.addTopic("1", "f1", "攻略区", player, "神装攻略", "内容");
        server.forumTopic.addTopic("2", "f1", "攻略区", passer, "路人心得", "内容");

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().visible().get();
        EditText keyword = activity.findViewById(R.id.et_forum_search_keyword);
        RecyclerView posts = activity.findViewById(R.id.rlv_fragment_search_post);
        // The full title matches only player's post, whose author wears a frame.
        keyword.setText("神装攻略");
        activity.findViewById(R.id.tv_forum_search).performClick();
        // Besides the row count, the wait needs the frame image to be loaded, so the later null
        // check compares against a row that really did show a frame.
        FindTestSupport.await(() -> data(posts) == 1 && FindTestSupport.row(posts, 0) != null
                && frame(FindTestSupport.row(posts, 0)).getDrawable() != null);

        // The same row now shows the passer's post, whose author wears no head frame.
        keyword.setText("路人心得");
        // The second keyword matches only passer's post, so the list again holds one row.
        activity.findViewById(R.id.tv_forum_search).performClick();
        // Waits on the title rather than the count, because the count stays 1 across both searches
        // and would pass at once.
        FindTestSupport.await(() -> data(posts) == 1 && FindTestSupport.row(posts, 0) != null
                && "路人心得".contentEquals(((TextView) FindTestSupport.row(posts, 0).findViewById(R.id.tv_post_title)).getText()));
        // A frame left over from the first result would fail this null check.
        org.junit.Assert.assertNull(frame(FindTestSupport.row(posts, 0)).getDrawable());
    }

    /**
     * The head-frame image inside a post row.
     */
    private static android.widget.ImageView frame(android.view.View row) {
        return row.findViewById(R.id.iv_post_topic_head_frame);
    }

    @Test
    public void aOneCharacterKeywordShowsTheNoDataPages() throws Exception {
        server.forumTopic.addTopic("1", "f1", "攻略区", player, "神装攻略", "内容");
        server.gameVideo.addVideo(3, player, "神装视频", "0", "", 0, 0);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().visible().get();
        ((EditText) activity.findViewById(R.id.et_forum_search_keyword)).setText("神");
        activity.findViewById(R.id.tv_forum_search).performClick();

        // Posts, videos and users must each show their empty page for the test to pass.
        int[] lists = {R.id.rlv_fragment_search_post, R.id.rlv_fragment_search_video, R.id.rlv_fragment_search_user};
        FindTestSupport.await(() -> {
            for (int id : lists) {
                RecyclerView list = activity.findViewById(id);
                // A list counts as done only with zero data and a first row that is the empty view
                // with its hint; -1 or a missing row keeps the wait going.
                if (data(list) != 0 || FindTestSupport.row(list, 0) == null
                        || FindTestSupport.row(list, 0).findViewById(R.id.id_tv_emptyView_hint) == null) {
                    return false;
                }
            }
            return true;
        });
        // Re-asserts each list after the wait, so a failure names the list and condition that
        // broke.
        for (int id : lists) {
            RecyclerView list = activity.findViewById(id);
            assertEquals(0, data(list));
            org.junit.Assert.assertNotNull(FindTestSupport.row(list, 0).findViewById(R.id.id_tv_emptyView_hint));
        }
    }

    @Test
    public void findsUsersByTheKeywordAndFollowsOne() throws Exception {
        // The video only makes "神装" return results beyond users; the user checks do not read it.
        server.gameVideo.addVideo(3, player, "神装视频", "0", "", 0, 0);
        // A second matching user who wears no frame, so the users list should hold two rows.
        server.userAccount.addUser("神装新手", "secret", null);
        // Only player wears a head frame; signing player05 back in makes the follow below come
        // from me.
        com.pellanix.forum.DressUpTest.dressUp(server, player, "神装玩家", "secret");
        UserAccountTestSupport.signIn("player05", UserAccountTestSupport.PASSWORD);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().visible().get();
        ((EditText) activity.findViewById(R.id.et_forum_search_keyword)).setText("神装");
        activity.findViewById(R.id.tv_forum_search).performClick();

        RecyclerView users = activity.findViewById(R.id.rlv_fragment_search_user);
        // Waits for both data items and for row 1 to exist, since row 1 is read right after.
        FindTestSupport.await(() -> data(users) == 2 && FindTestSupport.row(users, 1) != null);
        android.view.View row = FindTestSupport.row(users, 0);
        assertEquals("神装玩家", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        // The head frame the user wears; none on the one who wears none.
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.iv_head_frame).getVisibility());
        // INVISIBLE, not GONE, marks the user without a frame.
        assertEquals(android.view.View.INVISIBLE, FindTestSupport.row(users, 1).findViewById(R.id.iv_head_frame).getVisibility());

        // row stays the same view object, so the wait below reads the button it clicked.
        row.findViewById(R.id.btn_follow).performClick();
        FindTestSupport.await(() -> "已关注".contentEquals(((TextView) row.findViewById(R.id.btn_follow)).getText()));
        assertEquals("已关注", ((TextView) row.findViewById(R.id.btn_follow)).getText().toString());
        // The label alone could change without the server storing the follow, so the stored
        // relation is checked too.
        org.junit.Assert.assertTrue(server.userAccount.follows(me, player));

        // Both profiles count the follow: the account's fans and the user's follows.
        assertEquals("1", profileCount(String.valueOf(player), R.id.tv_fans_num));
        assertEquals("1", profileCount(null, R.id.tv_concerns_num));
    }

    /** A count on the profile of the user (the own when null), once it loaded. */
    private static String profileCount(String userId, int id) throws InterruptedException {
        // Each call builds a separate profile activity, so the two counts are read from
        // independent screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.torvenix.forum.user.ui.activity.ForumUserActivity.class);
        TextView count = Robolectric.buildActivity(com.torvenix.forum.user.ui.activity.ForumUserActivity.class,
                userId == null ? intent : intent.putExtra("byUserId", userId)).setup().visible().get().findViewById(id);
        // Waits until the count reads "1", so the returned text is read only after the profile has
        // loaded.
        FindTestSupport.await(() -> "1".contentEquals(count.getText()));
        return count.getText().toString();
    }

    /**
     * Counts only the adapter's data list, so an empty-view or load-more row adds nothing; -1
     * means the list or adapter is not there yet, so tests can tell "not loaded" from "loaded with
     * 0".
     */
    private static int data(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1
                : ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size();
    }
}
