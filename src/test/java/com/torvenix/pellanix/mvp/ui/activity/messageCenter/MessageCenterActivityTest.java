/*
 * Tests the message centre against an AppServer that is started and signed into before each test,
 * then signed out of and stopped after it. The first test seeds messages on the server, opens the
 * activity, waits for the list and lays it out so rows exist. It then checks the row order, the
 * unread markers and the local database's unread count, and checks that a click starts the detail
 * screen and marks the message read. The second test checks the empty-state text. Waits go through
 * await, which idles the main looper so work posted to it can run.
 */
package com.torvenix.pellanix.mvp.ui.activity.messageCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.data.model.messageCenter.NoticeEntity;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.db.MessageInfoDao;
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

import java.util.function.BooleanSupplier;

/** The message centre (the "my" tab's envelope): the user's messages, unread until opened. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    private AppServer server;
    /**
     * User id returned by signIn; the test addresses its messages to this id.
     */
    private long me;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        server.start();
        me = UserAccountTestSupport.signIn(server, "reader01");
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void listsTheMessagesNewestFirstAndOpensOneAsRead() {
        server.user.addMessage(me, "欢迎", "欢迎使用");
        long newest = server.user.addMessage(me, "活动通知", "周末活动开始了");
        // A message for a different user id, so the expected count of 2 shows that the list holds
        // only this user's messages.
        server.user.addMessage(me + 1, "他人的消息", "");
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class)).setup().get();
        RecyclerView list = center.findViewById(R.id.rv_message_list);
        // The adapter count is the first thing to appear; the row views are checked only after the
        // layout below.
        await(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no child rows until it is measured and laid out, so getChildAt
        // would return null without this.
        layout(list);
        // The message added last, "活动通知", is expected at position 0, so the list runs newest
        // first.
        View first = list.getChildAt(0);
        assertEquals("活动通知", ((TextView) first.findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_message_unread).getVisibility());
        MessageInfoDao read = DaoManager.getInstance().getDaoSession().getMessageInfoDao();
        // Before any click, both of this user's messages are stored locally with ReadStatus 0.
        assertEquals(2, read.queryBuilder().where(MessageInfoDao.Properties.ReadStatus.eq(0)).count());

        first.performClick();
        Intent detail = Shadows.shadowOf(center).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("周末活动开始了", ((NoticeEntity) detail.getSerializableExtra("messageInfo")).getContent());
        // The click also sets the stored message's ReadStatus to 1, looked up by the id the server
        // returned.
        assertEquals(1, read.load(newest).getReadStatus());
        // Lays out again so the rebound first row shows its new read state; the other row stays
        // unread.
        layout(list);
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_message_unread).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_message_unread).getVisibility());
    }

    @Test
    public void withoutMessagesItSaysSo() {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class)).setup().get();
        // On an empty list the activity shows this view instead, with the message_empty string.
        TextView empty = center.findViewById(R.id.tv_message_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(center.getString(R.string.message_empty), empty.getText().toString());
    }

    private static void layout(View view) {
        // Fixed 1080x1920 frame with EXACTLY specs, so the result does not depend on the test
        // device's screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void await(BooleanSupplier condition) {
        // At most 500 rounds of idling plus a 20 ms sleep, about 10 seconds, stopping early once
        // the condition holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked so the test fails instead of looping on.
                throw new IllegalStateException(e);
            }
        }
        // Checks once more after the loop, so a condition that never held fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
