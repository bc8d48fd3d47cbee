package com.torvenix.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.stubserver.AppServer;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Another user's profile, opened by its route: what the user published is listed, newest first. */
@RunWith(RobolectricTestRunner.class)
public class ForumUserActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = FindTestSupport.startServer();
        server.find.signIn(5, "t5");
        server.find.addUser(5, "我");
        server.find.addUser(7, "作者");
        UserManager.getInstance().userId = 5;
        UserManager.getInstance().token = "t5";
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        UserManager.getInstance().userId = -1;
        UserManager.getInstance().token = null;
    }

    @Test
    public void listsWhatTheUserPublished() throws Exception {
        server.find.addPublished(7, "2", "31", "第一篇攻略", "内容", null);
        server.find.addPublished(7, "2", "32", "第二篇攻略", "内容", null);
        server.find.addPublished(5, "2", "33", "我的帖子", "内容", null);

        ARouter.getInstance().build("/forum/ForumUserActivity").withString("byUserId", "7").navigation();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForumUserActivity.class.getName(), started.getComponent().getClassName());
        ForumUserActivity activity = Robolectric.buildActivity(ForumUserActivity.class, started).setup().visible().get();

        RecyclerView list = activity.findViewById(R.id.rlv_fragment_publish_post);
        FindTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2
                && FindTestSupport.row(list, 0) != null);
        TextView title = FindTestSupport.row(list, 0).findViewById(R.id.tv_forum_user_publish_title);
        assertEquals("第二篇攻略", title.getText().toString());
        assertEquals(2, ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size());
    }
}
