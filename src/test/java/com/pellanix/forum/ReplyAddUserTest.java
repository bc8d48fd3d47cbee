/*
 * Opens the mention picker by its ARouter route as a signed-in user who follows two users. The
 * tests check the followed list, choosing a user and the result handed back, a search by nick, and
 * the length rule on search keys. setUp builds the users, follows and a topic on the server
 * replacement and keeps the built activity and its list in fields shared by the tests. names()
 * lays the list out and reads the nicks in order, and waitFor polls the main looper until a
 * condition holds or the wait runs out.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.entity.AddUserBean;
import com.pellanix.forum.ui.ReplyAddUserActivity;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Writing job: mention users, chosen from the followed users or a search, handed back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class ReplyAddUserTest {
    private AppServer server;
    private ReplyAddUserActivity activity;
    private RecyclerView list;
    /**
     * Kept to compare with the user id the picker hands back; the other users' ids are needed only
     * in setUp.
     */
    private long gang;

    @Before
    public void setUp() throws Exception {
        server = ForumServer.start();
        long me = UserAccountTestSupport.signIn(server, "mentioner");
        long hong = server.userAccount.addUser("小红", "secret", null);
        gang = server.userAccount.addUser("小刚", "secret", null);
        // Two nicks sharing the prefix "小明", so a search for it matches both and none of the
        // followed users.
        server.userAccount.addUser("小明同学", "secret", null);
        server.userAccount.addUser("小明哥", "secret", null);
        // The followed list is expected in this order: 小红, then 小刚.
        server.userAccount.follow(me, hong);
        server.userAccount.follow(me, gang);
        // A topic by 小红 gives her one post, shown as 发布1 on her row; her one fan is the follow
        // above.
        server.forumTopic.addTopic("61", "3", "攻略区", hong, "小红的帖子", "内容");
        // The post and reply editors open it by its route.
        ARouter.getInstance().build("/app/ReplyAddUserActivity").navigation();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReplyAddUserActivity.class.getName(), started.getComponent().getClassName());
        activity = Robolectric.buildActivity(ReplyAddUserActivity.class, started).setup().get();
        list = activity.findViewById(R.id.rlv_search);
    }

    @After
    public void tearDown() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void aFollowedUserIsChosenAndHandedBack() {
        waitFor(() -> names().equals("小红,小刚"));
        assertEquals("小红,小刚", names());
        assertEquals("发布1 · 粉丝1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_post_fabulous)).getText().toString());

        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkBox)).performClick();
        Button done = activity.findViewById(R.id.btn_select_count);
        // The button counts the choices against a limit of 5; one is chosen so far.
        assertEquals("完成(1/5)", done.getText().toString());
        done.performClick();
        // The result is read only once the activity is finishing.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The chosen users come back under "users" as AddUserBean items, with the server's user id
        // as a string.
        List<AddUserBean> users = Shadows.shadowOf(activity).getResultIntent().getParcelableArrayListExtra("users");
        assertEquals(1, users.size());
        assertEquals(String.valueOf(gang), users.get(0).getUserId());
        assertEquals("小刚", users.get(0).getUserName());
    }

    @Test
    public void searchListsTheMatchingUsers() {
        waitFor(() -> names().equals("小红,小刚"));
        search("小明");
        waitFor(() -> names().equals("小明同学,小明哥"));
        assertEquals("小明同学,小明哥", names());
        // Search rows show the user's posts and likes, not the followed rows' publishes and fans.
        String counts = ((TextView) list.getChildAt(0).findViewById(R.id.tv_post_fabulous)).getText().toString();
        // assertTrue gets the actual text as its message, so a failure shows what the row said.
        assertTrue(counts, counts.contains("帖子 · "));
    }

    @Test
    public void aOneCharacterSearchIsRefused() {
        waitFor(() -> names().equals("小红,小刚"));
        // One character is below the 2 to 15 character range the toast states, so the search is
        // refused.
        search("小");
        waitFor(() -> "搜索内容不能小于2个字符或者大于15个字符".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("搜索内容不能小于2个字符或者大于15个字符", ShadowToast.getTextOfLatestToast());
        // After the refused search the list is expected to be empty, no longer showing the
        // followed users.
        assertEquals("", names());
    }

    private void search(String key) {
        ((EditText) activity.findViewById(R.id.id_ib_include_viewSearch_inputKey)).setText(key);
        activity.findViewById(R.id.id_ib_include_viewSearch_search).performClick();
    }

    /** The nicks of the rows shown, in order. */
    private String names() {
        // A tall 4000-pixel height lets every row be created, not only those that fit a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a tv_user_name view are skipped.
            TextView name = list.getChildAt(i).findViewById(R.id.tv_user_name);
            if (name != null) {
                names.append(names.length() > 0 ? "," : "").append(name.getText());
            }
        }
        return names.toString();
    }

    private static void waitFor(BooleanSupplier done) {
        // At most 100 rounds of 50 ms, about 5 s; a timeout just returns, leaving the failure to
        // the caller's assertion.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
