/*
 * Hosts VideoMainFragment in a bare FragmentActivity and exercises its child fragments.
 * VideoFragment holds the paged recommend list and FollowListFragment the followed authors'
 * videos, while a release button is gated by an exam flag. The stub server holds six videos split
 * between two authors, and a connected Wi-Fi network is reported to the app. Tests sign in through
 * signIn, which also follows oldPlayer, and must call it before openTab. Pager pages are bound by
 * hand with page, while plain lists are laid out with GameVideoTestSupport.row.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.DiskCache;
import com.pellanix.stubserver.AppServer;
import com.torvenix.forum.FindFragmentTest;
import com.torvenix.forum.find.ui.activity.VideoDetailsActivity;
import com.torvenix.gamevideo.mvp.view.activity.GVWebViewActivity;
import com.torvenix.gamevideo.mvp.view.activity.VideoReleaseActivity;
import com.torvenix.gamevideo.mvp.view.fragment.FollowListFragment;
import com.torvenix.gamevideo.mvp.view.fragment.VideoFragment;
import com.torvenix.gamevideo.mvp.view.fragment.VideoMainFragment;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The video tab as the find tab hosts it: the recommend list, the follow list, the release button. */
@RunWith(RobolectricTestRunner.class)
public class VideoMainFragmentTest {

    private AppServer server;
    private long oldPlayer;
    private long newPlayer;
    /**
     * The host activity, kept so that started intents can be read from its shadow.
     */
    private FragmentActivity host;
    private VideoMainFragment tab;

    @Before
    public void startServer() throws Exception {
        // Even ids go to oldPlayer and odd ids to newPlayer, and each video's like count equals
        // its id, e.g. video 1 has 1 like.
        server = GameVideoTestSupport.startServer(s -> {
            oldPlayer = s.userAccount.addUser("老玩家", "secret", null);
            newPlayer = s.userAccount.addUser("新玩家", "secret", null);
            for (int id = 1; id <= 6; id++) {
                s.gameVideo.addVideo(id, id % 2 == 0 ? oldPlayer : newPlayer, "视频" + id, "77", "星际游戏", id, 0);
            }
        });
        // Reports an active, connected Wi-Fi network through the ConnectivityManager shadow.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    /** The viewer, with the phone (may be null) on the account, signed in on the sign-in screen. */
    private long signIn(String phone) {
        // The third argument is the account's phone; the server-side follow of oldPlayer decides
        // what the follow tab lists.
        long me = server.userAccount.addUser("viewer", "secret01", phone);
        UserAccountTestSupport.signIn("viewer", "secret01");
        server.userAccount.follow(me, oldPlayer);
        return me;
    }

    private void openTab() {
        // A new host and tab are built on each call, so openTab can be called a second time to
        // reload state.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab = new VideoMainFragment();
        // commitNow attaches the fragment at once; idling the looper then runs its posted work.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // the find tab's hook when it shows the video tab: loads the recommend list if empty
        tab.pauseVideo();
    }

    /**
     * Finds the recommend fragment among the tab's child fragments, or returns null if it is not
     * attached yet.
     */
    private VideoFragment recommend() {
        for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof VideoFragment) {
                return (VideoFragment) f;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A page of the pager list as the list binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View page(RecyclerView list, int position) {
        // Pager pages are not laid out, so the holder is created and bound by hand for the given
        // position.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void recommendListShowsPagesOfVideosNotSeenBefore() throws Exception {
        signIn(null);
        openTab();
        RecyclerView list = recommend().getView().findViewById(R.id.vf_recycler);
        // The first page holds five of the six videos.
        GameVideoTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        View first = page(list, 0);
        assertEquals("视频1", text(first, R.id.gv_video_title));
        // Video 1 is newPlayer's, shown with an "@" prefix, and has 1 like.
        assertEquals("@新玩家", text(first, R.id.gv_video_user_nick));
        assertEquals("1", text(first, R.id.gv_video_like_num));
        assertEquals("视频5", text(page(list, 4), R.id.gv_video_title));

        // the host's reload hook: the list is replaced by the next page, what the viewing record doesn't hold yet
        tab.stopPlayback();
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("视频6", text(page(list, 0), R.id.gv_video_title));
    }

    @Test
    public void followTabShowsTheVideosOfFollowedAuthors() throws Exception {
        signIn(null);
        openTab();
        // Clicking the follow label swaps in the follow list, which is waited for by its
        // RecyclerView id.
        tab.getView().findViewById(R.id.tv_follow).performClick();
        GameVideoTestSupport.await(() -> tab.getView().findViewById(R.id.rv_common) != null);
        RecyclerView list = tab.getView().findViewById(R.id.rv_common);
        // the followed author's videos, newest first, and the footer under a short last page
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("视频6", text(GameVideoTestSupport.row(list, 0), R.id.tv_gv_common_item_title));
        assertEquals("老玩家", text(GameVideoTestSupport.row(list, 0), R.id.tv_gv_common_item_username));
        assertEquals("视频2", text(GameVideoTestSupport.row(list, 2), R.id.tv_gv_common_item_title));
        // Showing the follow list hides the recommend fragment and the share button.
        assertTrue(recommend().isHidden());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.gv_video_share).getVisibility());
    }

    @Test
    public void followListRefusedWithoutSignInShowsTheFailure() throws Exception {
        // Signed out, so the follow list request is refused.
        UserAccountTestSupport.signOut();
        openTab();
        tab.getView().findViewById(R.id.tv_follow).performClick();
        // The follow fragment and its view appear later than the click, so each step is
        // null-checked inside the wait.
        GameVideoTestSupport.await(() -> follow() != null && follow().getView() != null
                && follow().getView().findViewById(R.id.gv_common_refreshlayout).getVisibility() == View.GONE);
        RecyclerView list = follow().getView().findViewById(R.id.rv_common);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, follow().getView().findViewById(R.id.gv_common_refreshlayout).getVisibility());
    }

    /**
     * Same lookup as recommend, for the follow list fragment.
     */
    private FollowListFragment follow() {
        for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof FollowListFragment) {
                return (FollowListFragment) f;
            }
        }
        return null;
    }

    @Test
    public void releaseButtonOpensTheReleaseScreenOnlyAfterTheExam() throws Exception {
        // Signed in with a phone number on the account.
        long me = signIn("13800000000");
        openTab();
        awaitRecommendList();
        tab.getView().findViewById(R.id.gv_video_add).performClick();
        // Before the exam is passed, the release button opens the web view screen.
        assertEquals(GVWebViewActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Passes the exam on the server, then opens a fresh tab so that it reads the result again.
        server.gameVideo.passExam(me);
        openTab();
        // The result is cached on disk under "is_exam" plus the user id, e.g. "is_exam7" for user
        // 7, with the value "1".
        GameVideoTestSupport.await(() -> "1".equals(DiskCache.get(host).getString("is_exam" + me)));
        tab.getView().findViewById(R.id.gv_video_add).performClick();
        assertEquals(VideoReleaseActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followingTheAuthorFromTheirProfileHidesTheFollowSignOnTheirPage() throws Exception {
        signIn(null);
        openTab();
        awaitRecommendList();
        RecyclerView list = recommend().getView().findViewById(R.id.vf_recycler);
        // Video 1's author, newPlayer, is not followed, so page 0 shows the follow sign.
        assertEquals(View.VISIBLE, page(list, 0).findViewById(R.id.gv_video_follow).getVisibility());

        // The video's own page, swiped right, opens the author's profile, where the viewer follows.
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(host, VideoDetailsActivity.class).putExtra("video_id", "1")).setup().visible().get();
        // The details screen's own pager is waited on before swiping to the uploader.
        RecyclerView pages = details.findViewById(R.id.vf_recycler);
        GameVideoTestSupport.await(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 0);
        Intent profile = FindFragmentTest.swipeToTheUploader(details);
        // The swipe leads to the profile of video 1's author, newPlayer.
        assertEquals(String.valueOf(newPlayer), profile.getStringExtra("byUserId"));
        FindFragmentTest.followOnTheProfile(profile);

        // Only newPlayer's page loses the follow sign; page 1 (video 2, by oldPlayer) keeps it.
        assertEquals(View.GONE, page(list, 0).findViewById(R.id.gv_video_follow).getVisibility());
        assertEquals(View.VISIBLE, page(list, 1).findViewById(R.id.gv_video_follow).getVisibility());
    }

    /**
     * Waits until the recommend fragment's view exists and its first page of five is bound.
     */
    private void awaitRecommendList() throws InterruptedException {
        GameVideoTestSupport.await(() -> recommend().getView() != null
                && ((RecyclerView) recommend().getView().findViewById(R.id.vf_recycler)).getAdapter().getItemCount() == 5);
    }
}
