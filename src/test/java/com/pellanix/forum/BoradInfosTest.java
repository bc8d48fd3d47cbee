/*
 * Tests the board details screen against seeded boards. The first test opens b1's board screen,
 * taps its head, builds the details screen from the captured intent, and checks the name, post
 * count, introduction and both moderators, including that only the dressed-up one shows a dress-up
 * and that tapping a moderator's name opens that user's page. The second test opens the screen for
 * a board that was never seeded and expects the failure panel in place of the content.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.forum.ui.BoradDetailActivity;
import com.pellanix.forum.ui.BoradInfosActivity;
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

/** A board's details: name, post count, introduction, moderators. */
@RunWith(RobolectricTestRunner.class)
public class BoradInfosTest {
    private AppServer server;
    /**
     * b1's seeded moderator, the first of the two moderators shown.
     */
    private long moderator;

    @Before
    public void setUp() throws Exception {
        server = BoardTestSupport.startServer();
        moderator = BoardTestSupport.addBoards(server);
    }

    @After
    public void tearDown() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void opensFromTheBoardHeadAndShowsTheModerators() throws Exception {
        DressUpTest.dressUp(server, moderator, "版主甲", "secret");
        // A second, plain moderator, so the list has two rows to compare.
        server.forumboard.addModerator("b1", server.userAccount.addUser("版主乙", "secret", null));
        BoradDetailActivity board = BoradDetailTest.open("b1", "攻略区");
        // Waits for the board head to load before tapping it.
        BoardTestSupport.await(() -> ((TextView) board.findViewById(R.id.tv_forum_name)).getText().length() > 0);
        board.findViewById(R.id.rl_boradinfo).performClick();
        // The details screen is started through the application context, so its intent is read
        // from the application's shadow.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BoradInfosActivity.class.getName(), started.getComponent().getClassName());

        BoradInfosActivity activity = Robolectric.buildActivity(BoradInfosActivity.class, started).setup().get();
        LinearLayout moderators = activity.findViewById(R.id.ll_boradinfos_infos);
        // Moderators come by their own request; wait until both rows are there.
        BoardTestSupport.await(() -> moderators.getChildCount() == 2);
        assertEquals("攻略区", ((TextView) activity.findViewById(R.id.tv_boradinfos_name)).getText().toString());
        // b1 has three seeded posts.
        assertEquals("帖子 3", ((TextView) activity.findViewById(R.id.tv_boradinfos_postnumb)).getText().toString());
        assertEquals("攻略交流", ((TextView) activity.findViewById(R.id.tv_boradinfos_introduction)).getText().toString());
        TextView name = moderators.getChildAt(0).findViewById(R.id.tv_item_boradinfos_adminname);
        assertEquals("版主甲", name.getText().toString());
        DressUpTest.assertDressed(true, moderators.getChildAt(0));
        DressUpTest.assertDressed(false, moderators.getChildAt(1));

        name.performClick();
        Intent user = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForumUserActivity.class.getName(), user.getComponent().getClassName());
        // The moderator's id is passed as a string in byUserId.
        assertEquals(String.valueOf(moderator), user.getStringExtra("byUserId"));
    }

    @Test
    public void showsTheFailedPanelForABoardThatIsNotThere() throws Exception {
        // This screen takes the board id as b_forum_id; b404 was never seeded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoradInfosActivity.class)
                .putExtra("b_forum_id", "b404");
        BoradInfosActivity activity = Robolectric.buildActivity(BoradInfosActivity.class, intent).setup().get();
        View failed = activity.findViewById(R.id.id_activity_loadlose);
        BoardTestSupport.await(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, failed.getVisibility());
        // The content stays hidden while the failure panel shows.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_content).getVisibility());
    }
}
