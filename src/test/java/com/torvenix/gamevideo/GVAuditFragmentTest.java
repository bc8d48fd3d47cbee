/*
 * Seeds the stub server with one review entry of another user and two of the signed-in user, then
 * hosts the review fragment in a bare activity. The list must hold only the user's two entries,
 * newest first, and a refused entry's state text must carry its reason. After a third entry is
 * added on the server, posting a ReleaseToMyBus on the default EventBus makes the fragment load
 * again and show that entry on top.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.torvenix.gamevideo.bean.ReleaseToMyBus;
import com.torvenix.gamevideo.mvp.view.fragment.GVAuditFragment;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's videos in review: listed with their state, and listed again after a release. */
@RunWith(RobolectricTestRunner.class)
public class GVAuditFragmentTest {

    private AppServer server;
    private long me;

    @Before
    public void startServer() throws Exception {
        server = GameVideoTestSupport.startServer(s -> {
            // Added for user 6 before sign-in, so the awaited count of 2 shows that other users'
            // entries are left out.
            s.gameVideo.addAudit(6, 3, "101", "别的游戏", "别人的视频", "12-02", "1", "");
        });
        me = UserAccountTestSupport.signIn(server, "uploader");
        server.gameVideo.addAudit(me, 1, "100", "王者之路", "五杀集锦", "12-01", "1", "");
        // This entry has state "3" and a reason; as the later of the two it is row 0, and its
        // state reads as refused with the reason after the colon.
        server.gameVideo.addAudit(me, 2, "100", "王者之路", "新手教学", "12-02", "3", "画面模糊");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void listsVideosInReviewAndReloadsAfterARelease() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GVAuditFragment fragment = new GVAuditFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_issue_audit);
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() == 2);

        TextView state = GameVideoTestSupport.row(list, 0).findViewById(R.id.tv_gv_audit_state);
        assertEquals("未通过：画面模糊", state.getText().toString());

        server.gameVideo.addAudit(me, 4, "100", "王者之路", "刚发布的", "12-03", "1", "");
        // The new entry is already on the server; this event is what leads the fragment to fetch
        // again, as the awaited count of 3 and the new title on row 0 show.
        EventBus.getDefault().post(new ReleaseToMyBus(1));
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        TextView title = GameVideoTestSupport.row(list, 0).findViewById(R.id.tv_gv_audit_title);
        assertEquals("刚发布的", title.getText().toString());
    }
}
