/*
 * Checks ToBePublishedActivity, the list of the signed-in user's items still awaiting publication,
 * against a stub server. The first test seeds forum posts held for audit and a sent-back video
 * audit. It checks the first page, the paging to the rest and which rows start
 * VideoReleaseActivity. The second test signs out before opening the screen and expects the error
 * state in place of the list. shownState finds whichever load-state view is visible beside the
 * refresh layout.
 */
package com.torvenix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.torvenix.forum.user.ui.activity.ToBePublishedActivity;
import com.torvenix.gamevideo.bean.GVAuditBean;
import com.torvenix.gamevideo.mvp.view.activity.VideoReleaseActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The user's posts waiting to be published: listed page by page; a sent-back video opens for editing. */
@RunWith(RobolectricTestRunner.class)
public class ToBePublishedActivityTest {

    /**
     * Started fresh for each test and stopped in stopServer.
     */
    private AppServer server;
    /**
     * The signed-in account's user id; its items are the ones the list should show.
     */
    private long me;

    @Before
    public void startServer() throws Exception {
        server = FindTestSupport.startServer();
        me = UserAccountTestSupport.signIn(server, "player05");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void listsWaitingPostsAndOpensASentBackVideoForEditing() throws Exception {
        // Eleven held posts of the account; with the video below that makes twelve items.
        for (int i = 1; i <= 11; i++) {
            waiting(String.valueOf(i), me, "帖子" + i);
        }
        // The sent-back video, given its title wrapped in <b> tags; its row shows the plain text,
        // as asserted below.
        server.gameVideo.addAudit(me, 12, "100", "王者之路", "<b>打回的视频</b>", "2026-12-15 10:00:00", "3", "画面模糊");
        // Held post of user 6, not the account, so it must not appear; the expected total stays
        // 12.
        waiting("13", 6, "别人的帖子");

        ToBePublishedActivity activity = Robolectric.buildActivity(ToBePublishedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ToBePublishedActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for at least a full first page of ten before reading rows.
        FindTestSupport.await(() -> list.getAdapter().getItemCount() >= 10);

        View first = FindTestSupport.row(list, 0);
        // Row 0 is the video audit, and its title shows without the bold markup.
        assertEquals("打回的视频", ((TextView) first.findViewById(R.id.tv_gv_iss_audit_title)).getText().toString());
        assertEquals("已打回", ((TextView) first.findViewById(R.id.tv_gv_iss_audit_result)).getText().toString());

        // Laying out the end of the list binds its load-more row, which asks for the next page.
        FindTestSupport.row(list, 9);
        // Worked number: 11 own posts plus 1 video gives 12 data items once the second page
        // arrives, with post "13" left out.
        FindTestSupport.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size() == 12);
        assertEquals(12, ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size());

        // Only a sent-back item opens for editing; one in review opens nothing.
        FindTestSupport.row(list, 1).performClick();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        FindTestSupport.row(list, 0).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoReleaseActivity.class.getName(), started.getComponent().getClassName());
        // The "video_release" extra is 2 here; the default 0 would fail the assert if the extra
        // were missing.
        assertEquals(2, started.getIntExtra("video_release", 0));
        // The audit record is passed along as a parcelable under "object".
        GVAuditBean bean = started.getParcelableExtra("object");
        assertNotNull(bean);
    }

    /** A forum post of the user waiting for its board's audit. */
    private void waiting(String id, long userId, String title) {
        // Every waiting post goes on board "b1"; the id is a string because forum topic ids are
        // strings here.
        server.forumTopic.addTopic(id, "b1", "攻略区", userId, title, "正文");
        // Without the hold the topic would not be pending audit.
        server.forumTopic.holdForAudit("1", id);
    }

    @Test
    public void aRefusedRequestShowsTheErrorPageInsteadOfTheList() throws Exception {
        // With no signed-in account the list request is refused, which drives the error state.
        UserAccountTestSupport.signOut();
        waiting("1", me, "帖子");

        ToBePublishedActivity activity = Robolectric.buildActivity(ToBePublishedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ToBePublishedActivity.class)).setup().get();
        View refresh = activity.findViewById(R.id.refreshLayout);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        String error = activity.getString(com.pellanix.virtual.R.string.load_state_error);
        // Reads the expected text from resources, so the check holds whatever the string's
        // wording.
        FindTestSupport.await(() -> error.equals(shownState(refresh)));
        // The refresh layout holding the list is hidden while the error page shows.
        assertEquals(View.GONE, refresh.getVisibility());
        assertEquals(error, shownState(refresh));
        // No data reaches the adapter on a refused request.
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size());
    }

    /** The text of the load state shown beside the list, null while none is. */
    private static String shownState(View refresh) {
        // The load-state views are siblings of the refresh layout in the same parent.
        android.view.ViewGroup states = (android.view.ViewGroup) refresh.getParent();
        String shown = null;
        for (int i = 0; i < states.getChildCount(); i++) {
            View state = states.getChildAt(i);
            // If several siblings are visible, the last one in child order wins.
            if (state != refresh && state.getVisibility() == View.VISIBLE) {
                shown = ((TextView) state.findViewById(com.pellanix.virtual.R.id.load_state_text)).getText().toString();
            }
        }
        return shown;
    }
}
