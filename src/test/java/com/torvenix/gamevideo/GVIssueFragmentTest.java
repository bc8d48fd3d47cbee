/*
 * Covers two of the user's video screens against a stub server holding two videos of the signed-in
 * user and one of user 8. The issue fragment's released page lists the user's videos newest first.
 * A like tap followed at once by a tip tap on another row must update only the liked row. Drafts
 * live in the local database reached through DaoManager's session; the drafts screen lists only
 * the user's saved drafts, latest first, and a tapped draft starts the release screen with that
 * draft's compressed file path.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.torvenix.forum.user.ui.activity.MyDraftActivity;
import com.torvenix.gamevideo.bean.VideoUploadBean;
import com.torvenix.gamevideo.db.DaoManager;
import com.torvenix.gamevideo.db.VideoUploadBeanDao;
import com.torvenix.gamevideo.mvp.view.activity.VideoReleaseActivity;
import com.torvenix.gamevideo.mvp.view.fragment.GVIssueFragment;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's released videos (GVIssueFragment's first page), and the user's drafts as the forum user page opens them. */
@RunWith(RobolectricTestRunner.class)
public class GVIssueFragmentTest {

    private AppServer server;
    private FragmentActivity host;
    private GVIssueFragment issue;
    private long me;

    @Before
    public void startServer() throws Exception {
        server = GameVideoTestSupport.startServer(s -> {
            // Video 3 is by user 8, so the released list must show only the user's two videos.
            s.gameVideo.addVideo(3, 8, "别人的视频", "77", "星际游戏", 0, 0);
        });
        me = UserAccountTestSupport.signIn(server, "author");
        // Seeded with 3 and 4 likes; row 0 showing 4 and row 1 showing 3 prove that the later
        // video comes first.
        server.gameVideo.addVideo(1, me, "第一个视频", "77", "星际游戏", 3, 0);
        server.gameVideo.addVideo(2, me, "第二个视频", "77", "星际游戏", 4, 0);
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    /**
     * Builds a saved draft whose path and description derive from its id: for example, "a" gives
     * /videos/a.mp4 and "草稿 a". This lets rows and the started intent be matched back to the
     * draft.
     */
    private static VideoUploadBean draft(String id, long userId, long time) {
        VideoUploadBean bean = new VideoUploadBean();
        bean.setIdentification(id);
        bean.setUserId(userId);
        bean.setSaveDrafts(true);
        bean.setUploadTimeLong(time);
        bean.setCompressPath("/videos/" + id + ".mp4");
        bean.setDescription("草稿 " + id);
        return bean;
    }

    /**
     * commitNow attaches the fragment at once, so its view can be searched straight after.
     */
    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        issue = new GVIssueFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, issue).commitNow();
    }

    @Test
    public void releasedPageListsTheUsersVideosNewestFirst() throws Exception {
        open();
        RecyclerView list = issue.getView().findViewById(R.id.rv_gv_issue_released);
        // The adapter can still be null just after the commit, so it is checked before its count.
        GameVideoTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("星际游戏", ((TextView) GameVideoTestSupport.row(list, 0)
                .findViewById(R.id.tv_gv_released_item_appname)).getText().toString());
        assertEquals("4", ((TextView) GameVideoTestSupport.row(list, 0)
                .findViewById(R.id.tv_gv_released_item_praisenum)).getText().toString());
        assertEquals("3", ((TextView) GameVideoTestSupport.row(list, 1)
                .findViewById(R.id.tv_gv_released_item_praisenum)).getText().toString());
    }

    @Test
    public void draftsScreenListsTheUsersDraftsAndOpensOneToRelease() throws Exception {
        VideoUploadBeanDao dao = DaoManager.getInstance().getDaoSession().getVideoUploadBeanDao();
        // The user's drafts are at times 100 and 300 and user 6's at 400. The list holds 2: b
        // (300) at row 0 and a (100) at row 1.
        dao.insert(draft("a", me, 100));
        dao.insert(draft("b", me, 300));
        dao.insert(draft("c", 6, 400));
        // As the user's forum page opens its drafts.
        MyDraftActivity drafts = GameVideoTestSupport.open(MyDraftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDraftActivity.class));
        RecyclerView list = drafts.findViewById(R.id.rv_issue_drafts);
        GameVideoTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("草稿 b", ((TextView) GameVideoTestSupport.row(list, 0)
                .findViewById(R.id.tv_gv_draft_desc)).getText().toString());

        // Row 1 is draft a, so the release screen must get a's path.
        GameVideoTestSupport.row(list, 1).performClick();
        // Robolectric records the started intent instead of launching the activity, so the test
        // reads it back from the shadow.
        Intent started = shadowOf(drafts).getNextStartedActivity();
        assertEquals(VideoReleaseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/videos/a.mp4", started.getStringExtra("video_path"));
    }

    @Test
    public void likeAnsweredAfterATapOnAnotherRowGoesToTheLikedRow() throws Exception {
        open();
        RecyclerView list = issue.getView().findViewById(R.id.rv_gv_issue_released);
        GameVideoTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Likes row 0, whose count of 4 should become 5.
        GameVideoTestSupport.row(list, 0).findViewById(R.id.rl_gv_released_item_praisenum).performClick();
        // Before the like is answered, the tip button of the other row is tapped.
        GameVideoTestSupport.row(list, 1).findViewById(R.id.rl_gv_released_item_rewardnum).performClick();
        // The like's answer must land on row 0 even though row 1 was tapped last; row 1 keeps its
        // 3.
        GameVideoTestSupport.await(() -> "5".equals(((TextView) GameVideoTestSupport.row(list, 0)
                .findViewById(R.id.tv_gv_released_item_praisenum)).getText().toString()));
        assertEquals("5", ((TextView) GameVideoTestSupport.row(list, 0)
                .findViewById(R.id.tv_gv_released_item_praisenum)).getText().toString());
        assertEquals("3", ((TextView) GameVideoTestSupport.row(list, 1)
                .findViewById(R.id.tv_gv_released_item_praisenum)).getText().toString());
    }
}
