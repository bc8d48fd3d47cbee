/*
 * Seeds a stub server with eleven tips on one post and one tip on another. It then opens the
 * reward record screen for the first post and reads the rows the list builds. The list is measured
 * and laid out by hand on each poll so that its rows exist as children the test can read by index.
 * The checks cover the row count, the newest tip first with its amount, the dressed tipper's row
 * against the next one, the oldest tip last, and the other post's tip left out.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellanix.forum.ui.RewardRecordActivity;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Personal lists job: the tips given to a post, newest first, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class RewardRecordTest {
    private AppServer server;
    /**
     * Id of the eleventh and last tipper, who gave 110 beans and is expected on the first row.
     */
    private long newest;

    @Before
    public void setUp() throws Exception {
        server = ForumServer.start();
        server.forum.addPost("post-7", "1");
        server.forum.addPost("post-8", "1");
        // Tipper i gives i * 10 beans with the message 写得好 followed by i, so the first gave 10 and
        // the eleventh 110.
        for (int i = 1; i <= 11; i++) {
            newest = server.userAccount.addUser("用户" + i, "secret", null);
            server.forum.addReward("1", "post-7", newest, i * 10, "写得好" + i);
        }
        // This tip belongs to the other post; had it been listed, the count would be 13 instead of
        // 12.
        server.forum.addReward("1", "post-8", server.userAccount.addUser("别的帖子", "secret", null), 5, "不在此列");
    }

    @After
    public void tearDown() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void listsTheTipsOfThePostAndLoadsMore() {
        DressUpTest.dressUp(server, newest, "用户11", "secret");
        // As the tip dialog and the topic's reward row start it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardRecordActivity.class)
                .putExtra("b_foreign_id", "post-7").putExtra("reward_type", "1").putExtra("reward_user_id", "3");
        RewardRecordActivity activity = Robolectric.buildActivity(RewardRecordActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_reward_record);

        waitFor(() -> {
            // Without this layout pass the list has no attached children to count or read.
            layout(list);
            return list.getAdapter().getItemCount() == 12; // eleven tips and the footer row
        });

        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("用户11", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_rewardrecord_name)).getText().toString());
        assertEquals("+ 110八门豆", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_rewardrecord_bmbeans)).getText().toString());
        DressUpTest.assertDressed(true, list.getChildAt(0));
        DressUpTest.assertDressed(false, list.getChildAt(1));
        // Row 10 is the oldest tip, from the first tipper, so the order runs newest to oldest.
        assertEquals("写得好1", ((TextView) list.getChildAt(10).findViewById(R.id.tv_item_rewardrecord_content)).getText().toString());
    }

    /**
     * Exact 1080 by 20000 measurement, so the rows read by index, down to getChildAt(10), are
     * attached and match their adapter positions.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /**
     * Same bounded polling as in the other tests, about five seconds at most, but with no idle
     * after the loop.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
