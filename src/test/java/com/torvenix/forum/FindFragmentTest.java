/*
 * Drives the main screen's community tab, and the pages it opens, against a stub server, with a
 * signed-in user and an author created before each test. Each test seeds the server, builds
 * MainActivity, waits a fixed interval and clicks tag_2 to reach the tab. It then polls with
 * FindTestSupport.await until the row it needs exists, because rows only appear once
 * FindTestSupport.row lays the list out and data answers on other threads. Clicks are checked
 * through the next intent Robolectric recorded. A page that a click would open is built by hand
 * from that intent.
 */
package com.torvenix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellanix.forum.ui.CommunityListActivity;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.stubserver.AppServer;
import com.torvenix.forum.find.ui.activity.VideoDetailsActivity;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;
import com.torvenix.gamevideo.mvp.view.fragment.VideoFragment;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The main screen's community tab (the find tab): the game page plays a video in its row and reports the time watched. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    private AppServer server;
    private long me;
    private long author;

    @Before
    public void startServer() throws Exception {
        server = FindTestSupport.startServer();
        me = UserAccountTestSupport.signIn(server, "player05");
        author = server.userAccount.addUser("作者", "secret", null);
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
        // The flag is static and outlives the test, so it is reset here and each later test starts
        // with mobile data not allowed.
        VideoFragment.allowMobileData = false;
    }

    @Test
    public void theGamePageOpensFirstPlaysAVideoInItsRowAndReportsTheTimeWatched() throws Exception {
        // The first argument picks the tab that opens first. Here it is 1, the 游戏 page the test
        // then reads; the concerns test passes 0.
        server.find.setTabs(1, "关注", "游戏", "资源", "版块");
        server.gameVideo.addVideo(41, author, "通关视频", "0", "", 0, 0);
        server.gameVideo.setVideoFile(41, "http://127.0.0.1:18080/gv-video/videos/41.mp4", 720, 1280);
        // The shadow media player only knows media it is told about. This registers a 60000 ms
        // clip with no preparation delay under exactly the URL the server gives for video 41, so
        // the row's player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://127.0.0.1:18080/gv-video/videos/41.mp4")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        // Window focus is delivered after setup. The wait that follows has a condition that is
        // never true, so it runs all 120 rounds, about six seconds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().windowFocusChanged(true).get();
        FindTestSupport.await(() -> false);
        main.findViewById(com.pellanix.virtual.R.id.tag_2).performClick();

        // Waits for the list, a data item and its title view, because row returns null until that
        // position has been laid out.
        FindTestSupport.await(() -> main.findViewById(R.id.rlv_fragment_game_post) != null
                && ((RecyclerView) main.findViewById(R.id.rlv_fragment_game_post)).getAdapter().getItemCount() > 0
                && FindTestSupport.row(main.findViewById(R.id.rlv_fragment_game_post), 0) != null
                && FindTestSupport.row(main.findViewById(R.id.rlv_fragment_game_post), 0).findViewById(R.id.tv_post_title) != null);
        RecyclerView list = main.findViewById(R.id.rlv_fragment_game_post);
        View row = FindTestSupport.row(list, 0);
        assertEquals("通关视频", ((TextView) row.findViewById(R.id.tv_post_title)).getText().toString());

        // A row opens the video's page.
        row.findViewById(R.id.root_layout).performClick();
        // The row's click starts the details page, and the video id travels as the string extra
        // video_id.
        Intent details = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("41", details.getStringExtra("video_id"));

        // Mobile data allowed before (the dialog's choice); the cover plays the video in the row.
        VideoFragment.allowMobileData = true;
        row.findViewById(R.id.img_gv_common_item_cover).performClick();
        com.dueeeke.videoplayer.player.VideoView player = row.findViewById(R.id.dk_player);
        FindTestSupport.await(player::isPlaying);
        assertTrue(player.isPlaying());
        // Just over a second of playback passes, so the watched time reported on the page switch
        // can reach the bound of 1 asserted below.
        Thread.sleep(1100);
        // Switching to the videos list hides this one, which reports the time watched.
        main.findViewById(R.id.rb_game_video).performClick();
        // The report reaches the server from another thread, so it is polled rather than read at
        // once.
        FindTestSupport.await(() -> server.gameVideo.watched(41) > 0);
        assertTrue(server.gameVideo.watched(41) >= 1);
    }

    @Test
    public void theConcernsPageListsWhatFollowedUsersPublishedOpensTheAuthorAndTheResourcesPageASelectedPostsTopic() throws Exception {
        server.find.setTabs(0, "关注", "游戏", "资源", "版块");
        server.userAccount.follow(me, author);
        long passer = server.userAccount.addUser("路人", "secret", null);
        server.gameVideo.addVideo(50, author, "关注的人的视频", "0", "", 0, 0);
        server.forumTopic.addTopic("51", "f1", "攻略区", author, "关注的人的帖子", "内容");
        server.forumTopic.addTopic("52", "f1", "攻略区", passer, "别人的帖子", "内容");
        // Post 61 by the passer is the one the resources page must list as its single selected
        // post; the bulletin below refers to it by id.
        server.forumboard.addPost("61", "f1", "精选帖子", passer, "2026-12-15 10:00:00", "2026-12-15 10:00:00", false, false, true);
        server.find.addBulletin("版规更新", 61);

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().windowFocusChanged(true).get();
        FindTestSupport.await(() -> false);
        main.findViewById(com.pellanix.virtual.R.id.tag_2).performClick();
        FindTestSupport.await(() -> main.findViewById(R.id.rlv_concerns) != null
                && FindTestSupport.row(main.findViewById(R.id.rlv_concerns), 0) != null
                && FindTestSupport.row(main.findViewById(R.id.rlv_concerns), 0).findViewById(R.id.tv_post_title) != null);
        RecyclerView concerns = main.findViewById(R.id.rlv_concerns);
        // The titles are compared as a set because the test does not fix the order of the author's
        // video and topic. Set equality still rules out the passer's topic and any extra item.
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter) concerns.getAdapter()).getData()) {
            titles.add(((com.torvenix.forum.find.concerns.bean.ConcernsBean) item).getTitle());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("关注的人的帖子", "关注的人的视频")), titles);

        // The author's name opens the author's page.
        FindTestSupport.row(concerns, 0).findViewById(R.id.tv_post_topic_name).performClick();
        // Both concerns items are by the author, so whichever row comes first gives the author's
        // id.
        Intent authorPage = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ForumUserActivity.class.getName(), authorPage.getComponent().getClassName());
        assertEquals(String.valueOf(author), authorPage.getStringExtra("byUserId"));

        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_find)).setCurrentItem(2);
        // Page 2 of the find pager is the resources page.
        RecyclerView resources = main.findViewById(R.id.rlv_resources);
        FindTestSupport.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter) resources.getAdapter()).getData().size() > 0);
        // The adapter's data holds only the selected post. The bulletin shows as row 0, and data
        // rows come after the headers.
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter) resources.getAdapter()).getData().size());

        // The bulletin heads the list and opens its post.
        FindTestSupport.await(() -> FindTestSupport.row(resources, 0).findViewById(R.id.tv_bulletin_content) != null);
        TextView bulletin = FindTestSupport.row(resources, 0).findViewById(R.id.tv_bulletin_content);
        assertEquals("版规更新", bulletin.getText().toString());
        ((View) bulletin.getParent()).performClick();
        // This start is recorded on the application's shadow rather than the main activity's, so
        // it is read from there.
        assertEquals("61", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("topicId"));

        // A selected post opens its topic.
        int first = ((com.chad.library.adapter.base.BaseQuickAdapter) resources.getAdapter()).getHeaderLayoutCount();
        // Data rows begin after the headers. With the bulletin as the one header, first is 1 and
        // that row is post 61.
        FindTestSupport.row(resources, first).findViewById(R.id.root_layout).performClick();
        Intent topic = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        // Robolectric only records the start, so the topic page is built from the recorded intent
        // to check that it loads post 61's title.
        TopicActivity page = Robolectric.buildActivity(TopicActivity.class, topic).setup().get();
        TextView title = page.findViewById(R.id.tv_topic_title);
        FindTestSupport.await(() -> "精选帖子".contentEquals(title.getText()));
        assertEquals("精选帖子", title.getText().toString());
    }

    @Test
    public void theClassifyButtonOpensTheBoardList() throws Exception {
        // Only one board is seeded, so the board list must show exactly one row, with this name.
        server.forumboard.addBoard("b1", "攻略区", "攻略交流", null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().windowFocusChanged(true).get();
        FindTestSupport.await(() -> false);
        main.findViewById(com.pellanix.virtual.R.id.tag_2).performClick();
        FindTestSupport.await(() -> main.findViewById(R.id.iv_find_classify) != null);
        main.findViewById(R.id.iv_find_classify).performClick();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommunityListActivity.class.getName(), started.getComponent().getClassName());

        CommunityListActivity boards = Robolectric.buildActivity(CommunityListActivity.class, started).setup().visible().get();
        RecyclerView list = boards.findViewById(R.id.forum_recycle);
        FindTestSupport.await(() -> list.getAdapter().getItemCount() == 1 && FindTestSupport.row(list, 0) != null);
        assertEquals("攻略区", ((TextView) FindTestSupport.row(list, 0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theVideoPageShowsTheVideoAskedForFirst() throws Exception {
        server.gameVideo.addVideo(41, author, "第一个视频", "0", "", 0, 0);
        server.gameVideo.addVideo(42, author, "第二个视频", "0", "", 0, 0);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Sets a connected Wi-Fi network as the active one, so the page sees Wi-Fi rather than
        // mobile data while allowMobileData stays false.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));

        VideoDetailsActivity activity = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("video_id", "42"))
                .setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.vf_recycler);
        FindTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && FindTestSupport.row(list, 0) != null && FindTestSupport.row(list, 0).findViewById(R.id.gv_video_title) != null);
        // Row 0 holds video 42 even though 41 was added first, because the page starts with the id
        // from the intent.
        assertEquals("第二个视频", ((TextView) FindTestSupport.row(list, 0).findViewById(R.id.gv_video_title)).getText().toString());
        // The video played first counts its play among the game videos.
        FindTestSupport.await(() -> server.gameVideo.plays(42) == 1);
        // Video 42's play count reaches exactly 1, the single play of the video shown first.
        assertEquals(1, server.gameVideo.plays(42));

        // A swipe to the right opens the uploader's profile.
        Intent profile = swipeToTheUploader(activity);
        assertEquals(com.torvenix.forum.user.ui.activity.ForumUserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(author), profile.getStringExtra("byUserId"));

        // Following the uploader there hides the follow sign on the uploader's page.
        followOnTheProfile(profile);
        // The row on the details page hides its follow sign once the follow made on the separately
        // built profile page takes effect.
        FindTestSupport.await(() -> FindTestSupport.row(list, 0).findViewById(R.id.gv_video_follow).getVisibility() == View.GONE);
        assertEquals(View.GONE, FindTestSupport.row(list, 0).findViewById(R.id.gv_video_follow).getVisibility());
    }

    /** Swipes a video page right, which opens its uploader's profile; gives the profile's intent. */
    public static Intent swipeToTheUploader(VideoDetailsActivity activity) {
        // The touches go to the fragment container, and all four events share one down time and
        // the same y of 500.
        android.view.View page = activity.findViewById(R.id.fl_container_video_fragment);
        long now = android.os.SystemClock.uptimeMillis();
        // Down at x 100, moves to 300 and then 320, up at 320 over 30 ms: a 220 pixel drag to the
        // right with no vertical change.
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 500, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_MOVE, 300, 500, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_MOVE, 320, 500, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 30, android.view.MotionEvent.ACTION_UP, 320, 500, 0));
        // Returns null if the swipe started nothing.
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the profile and taps its follow button, once the user's details have loaded. */
    public static void followOnTheProfile(Intent profile) throws InterruptedException {
        // The profile is built from the swipe's intent, because Robolectric records the start
        // without launching it.
        ForumUserActivity user = Robolectric.buildActivity(ForumUserActivity.class, profile).setup().visible().get();
        // The fans count text filling in shows that the user's details have loaded, so the follow
        // click acts on a known user.
        FindTestSupport.await(() -> ((TextView) user.findViewById(R.id.tv_fans_num)).length() > 0);
        TextView follow = user.findViewById(R.id.btn_follow);
        follow.performClick();
        // The button text only changes after the server answers, so it is polled.
        FindTestSupport.await(() -> "已关注".contentEquals(follow.getText()));
        assertEquals("已关注", follow.getText().toString());
    }
}
