/*
 * Checks the follows list (MyAttentionActivity) and a user's fans list (MyFansActivity) against a
 * stub server. The follow graph is seeded in the startServer callback, and each test adds its own
 * follows and head frames. The first test checks the follow-state labels and head frames, then
 * unfollows from a row and confirms the server dropped the relation. The second test opens another
 * user's fans while signed out and expects the follow click to be refused with a toast and nothing
 * changed on the server.
 */
package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellanix.forum.DressUpTest;
import com.pellanix.stubserver.AppServer;
import com.torvenix.gamevideo.mvp.view.activity.MyAttentionActivity;
import com.torvenix.gamevideo.mvp.view.activity.MyFansActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My follows and a user's fans: the lists, and following or unfollowing from them. */
@RunWith(RobolectricTestRunner.class)
public class FollowsAndFansTest {

    /**
     * Started by startServer with the users below already seeded.
     */
    private AppServer server;
    /**
     * A user who already follows xiaoming when each test starts.
     */
    private long fan;
    private long xiaoming;
    private long xiaohong;

    @Before
    public void startServer() throws Exception {
        // The callback fills the fields, so they hold the ids before any test runs.
        server = GameVideoTestSupport.startServer(s -> {
            fan = s.userAccount.addUser("粉丝", "secret", null);
            xiaoming = s.userAccount.addUser("小明", "secret", null);
            xiaohong = s.userAccount.addUser("小红", "secret", null);
            // fan is xiaoming's first fan; the fans test adds a second.
            s.userAccount.follow(fan, xiaoming);
        });
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    /**
     * Casts any row child to TextView through findViewById's generic return type.
     */
    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void myFollowsListsStatesAndUnfollows() throws Exception {
        // Gives xiaoming a head frame, so only the first row below shows one.
        DressUpTest.dressUp(server, xiaoming, "小明", "secret");
        long me = UserAccountTestSupport.signIn(server, "me");
        server.userAccount.follow(me, xiaoming);
        server.userAccount.follow(me, xiaohong);
        // xiaohong follows the account back, which makes that row read "互相关注" while the one-way
        // follow reads "已关注".
        server.userAccount.follow(xiaohong, me);
        MyAttentionActivity activity = GameVideoTestSupport.open(MyAttentionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAttentionActivity.class));
        RecyclerView list = activity.findViewById(R.id.rv_gv_attention);
        // Exactly two rows: the two users the account follows.
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() == 2);

        View first = GameVideoTestSupport.row(list, 0);
        assertEquals("小明", text(first, R.id.tv_gv_fans_user_name).getText().toString());
        assertEquals("已关注", text(first, R.id.tv_gv_fans_isattention).getText().toString());
        assertEquals("互相关注", text(GameVideoTestSupport.row(list, 1), R.id.tv_gv_fans_isattention).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_gv_att_headframe).getVisibility());
        // INVISIBLE, not GONE, marks a user without a frame.
        assertEquals(View.INVISIBLE, GameVideoTestSupport.row(list, 1).findViewById(R.id.img_gv_att_headframe).getVisibility());

        // Clicking a followed state unfollows; the label turns back to "关注".
        text(first, R.id.tv_gv_fans_isattention).performClick();
        GameVideoTestSupport.await(() -> "关注".contentEquals(text(first, R.id.tv_gv_fans_isattention).getText()));
        assertEquals("关注", text(first, R.id.tv_gv_fans_isattention).getText().toString());
        // Confirms the server dropped the relation, not only the label.
        assertFalse(server.userAccount.follows(me, xiaoming));
    }

    @Test
    public void followingAFanWhileSignedOutIsRefused() throws Exception {
        // Dresses up fan, then signs out so the follow click below has no signed-in account.
        DressUpTest.dressUp(server, fan, "粉丝", "secret");
        UserAccountTestSupport.signOut();
        // xiaoming now has two fans: fan, then xiaohong.
        server.userAccount.follow(xiaohong, xiaoming);
        // A user's fans, as their profile opens it.
        MyFansActivity activity = GameVideoTestSupport.open(MyFansActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFansActivity.class).putExtra("userId", String.valueOf(xiaoming)));
        // Opened with a userId extra, the screen titles itself as another user's fans.
        assertEquals("Ta的粉丝", ((TextView) activity.findViewById(R.id.tv_video_title_name)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_gv_fans);
        GameVideoTestSupport.await(() -> list.getAdapter().getItemCount() == 2);

        View row = GameVideoTestSupport.row(list, 0);
        assertEquals("粉丝", text(row, R.id.tv_gv_fans_user_name).getText().toString());
        // fan's row shows the frame from dressUp; xiaohong's row shows none.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_gv_att_headframe).getVisibility());
        assertEquals(View.INVISIBLE, GameVideoTestSupport.row(list, 1).findViewById(R.id.img_gv_att_headframe).getVisibility());
        text(row, R.id.tv_gv_fans_isattention).performClick();
        // The refusal shows as a toast asking to sign in first.
        GameVideoTestSupport.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The seeded follow from fan to xiaoming is still stored after the refused click.
        assertTrue(server.userAccount.follows(fan, xiaoming));
    }
}
