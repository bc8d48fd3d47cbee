/*
 * Tests a user profile page against a stub server, with me signed in and an author created before
 * each test. Given the byUserId extra, by route or by direct intent, the page shows that user;
 * without it, the page shows my own profile. Pages 0, 1 and 2 of the pager vp_forum_user hold
 * published items, favourites and replies. Counts in the tab labels are read through texts, which
 * gathers every TextView's text under the indicator. Lists are read through FindTestSupport.row
 * after polling with await.
 */
package com.torvenix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.forum.DressUpTest;
import com.pellanix.stubserver.AppServer;
import com.torvenix.forum.user.ui.activity.ForumUserActivity;
import com.torvenix.forum.user.ui.activity.MyDraftActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;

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
    private long me;
    private long author;

    @Before
    public void startServer() throws Exception {
        server = FindTestSupport.startServer();
        me = UserAccountTestSupport.signIn(server, "player05");
        author = server.userAccount.addUser("作者", "secret", null);
    }

    @After
    public void stopServer() throws Exception {
        UserAccountTestSupport.signOut();
        server.stop();
    }

    @Test
    public void listsWhatTheUserPublished() throws Exception {
        // The author's video and two topics make 3 published items; my topic 33 must be left out.
        server.gameVideo.addVideo(30, author, "作者的视频", "0", "", 0, 0);
        server.forumTopic.addTopic("31", "f1", "攻略区", author, "第一篇攻略", "内容");
        server.forumTopic.addTopic("32", "f1", "攻略区", author, "第二篇攻略", "内容");
        server.forumTopic.addTopic("33", "f1", "攻略区", me, "我的帖子", "内容");

        // Route navigation only records the start under Robolectric, so the page is then built
        // from the recorded intent. The class check proves that the route maps to
        // ForumUserActivity.
        ARouter.getInstance().build("/forum/ForumUserActivity").withString("byUserId", String.valueOf(author)).navigation();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForumUserActivity.class.getName(), started.getComponent().getClassName());
        ForumUserActivity activity = Robolectric.buildActivity(ForumUserActivity.class, started).setup().visible().get();

        RecyclerView list = activity.findViewById(R.id.rlv_fragment_publish_post);
        FindTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3
                && FindTestSupport.row(list, 0) != null);
        TextView title = FindTestSupport.row(list, 0).findViewById(R.id.tv_forum_user_publish_title);
        // Topic 32 was added last and tops the list, which shows the newest-first order.
        assertEquals("第二篇攻略", title.getText().toString());
        assertEquals(3, ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size());
        assertTrue(texts(activity.findViewById(R.id.magic_indicator_forum_user)).contains("发布(3)"));
    }

    @Test
    public void theRepliesTabListsTheUsersVideoAndForumComments() throws Exception {
        server.gameVideo.addVideo(30, me, "我的视频", "0", "", 0, 0);
        // The replies tab must cover the author's comments on both my video and my topic.
        server.gameVideo.addComment("30", author, "拍得好", 0);
        server.forumTopic.addTopic("31", "f1", "攻略区", me, "攻略帖", "内容");
        server.forumTopic.addComment("31", author, "写得好");

        ForumUserActivity activity = Robolectric.buildActivity(ForumUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumUserActivity.class).putExtra("byUserId", String.valueOf(author)))
                .setup().visible().get();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_forum_user)).setCurrentItem(2);
        FindTestSupport.await(() -> activity.findViewById(R.id.rlv_fragment_reply_post) != null
                && FindTestSupport.row(activity.findViewById(R.id.rlv_fragment_reply_post), 0) != null
                && FindTestSupport.row(activity.findViewById(R.id.rlv_fragment_reply_post), 0)
                .findViewById(R.id.tv_forum_user_comment_reply_content) != null);
        RecyclerView list = activity.findViewById(R.id.rlv_fragment_reply_post);
        // Row 0 is the forum comment and row 1 is the video comment, the order this test expects.
        assertEquals("写得好", ((TextView) FindTestSupport.row(list, 0).findViewById(R.id.tv_forum_user_comment_reply_content))
                .getText().toString());
        assertEquals("拍得好", ((TextView) FindTestSupport.row(list, 1).findViewById(R.id.tv_forum_user_comment_reply_content))
                .getText().toString());
        assertTrue(texts(activity.findViewById(R.id.magic_indicator_forum_user)).contains("回复(2)"));
    }

    @Test
    public void theFavouritesTabListsWhatTheUserLiked() throws Exception {
        server.forumTopic.addTopic("41", "f1", "攻略区", 9, "喜欢的帖子", "内容");
        server.forumTopic.addTopic("42", "f1", "攻略区", 9, "别的帖子", "内容");
        // Only topic 41 gets the author's like, so topic 42 must not be listed.
        server.forumTopic.like(author, "1", "41");
        server.gameVideo.addVideo(43, author, "作者的视频", "0", "", 0, 0);
        server.gameVideo.praise(me, 43);

        ForumUserActivity activity = Robolectric.buildActivity(ForumUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumUserActivity.class).putExtra("byUserId", String.valueOf(author)))
                .setup().visible().get();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_forum_user)).setCurrentItem(1);
        FindTestSupport.await(() -> activity.findViewById(R.id.rlv_fragment_favorite_post) != null
                && FindTestSupport.row(activity.findViewById(R.id.rlv_fragment_favorite_post), 0) != null
                && FindTestSupport.row(activity.findViewById(R.id.rlv_fragment_favorite_post), 0)
                .findViewById(R.id.tv_post_title) != null);
        RecyclerView list = activity.findViewById(R.id.rlv_fragment_favorite_post);
        // One item: the liked topic. The author's own video, praised by me, is not among the
        // author's favourites.
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size());
        assertEquals("喜欢的帖子", ((TextView) FindTestSupport.row(list, 0).findViewById(R.id.tv_post_title)).getText().toString());
        // The counts come from the likes: one given (the tab), one received (the praise count).
        assertTrue(texts(activity.findViewById(R.id.magic_indicator_forum_user)).contains("喜欢(1)"));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_praise_num)).getText().toString());
    }

    @Test
    public void theOwnProfileShowsTheHeadFrameAndTitleWorn() throws Exception {
        // Gives me a head frame and one title and puts them on. The intents below carry no extra,
        // so they open my own profile.
        DressUpTest.dressUp(server, me, "player05", UserAccountTestSupport.PASSWORD);

        ForumUserActivity activity = Robolectric.buildActivity(ForumUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumUserActivity.class)).setup().visible().get();
        ImageView frame = activity.findViewById(R.id.iv_forum_user_topic_head_frame);
        ViewGroup titles = activity.findViewById(R.id.ll_forum_user_label_container);
        // The frame image and the single title view only appear after the request answers, so both
        // are polled together.
        FindTestSupport.await(() -> frame.getDrawable() != null && titles.getChildCount() == 1);
        assertNotNull(frame.getDrawable());
        assertEquals(1, titles.getChildCount());

        // A frame taken back is worn no more: the profile shows the title alone.
        server.forum.takeBack(me, "1", 1);
        // A fresh page is built because the first one has already loaded the worn items; this one
        // asks the server again after the take-back.
        ForumUserActivity again = Robolectric.buildActivity(ForumUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumUserActivity.class)).setup().visible().get();
        ViewGroup titlesAgain = again.findViewById(R.id.ll_forum_user_label_container);
        // The lone label must be the title's image, with its drawable loaded.
        FindTestSupport.await(() -> titlesAgain.getChildCount() == 1 && ((ImageView) titlesAgain.getChildAt(0)).getDrawable() != null);
        assertNull(((ImageView) again.findViewById(R.id.iv_forum_user_topic_head_frame)).getDrawable());
    }

    /**
     * Returns the text of a view tree, depth first. A TextView gives its text followed by a line
     * break, a group gives its children's results joined in order, and any other view gives an
     * empty string. For example, labels 发布(3) and 回复(2) give both texts, each ending in a line
     * break, so contains finds either label.
     */
    private static String texts(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof check sits in the loop condition, so a view that is not a group runs no
        // rounds.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void theOwnProfileCountsTheDraftsAndOpensThem() throws Exception {
        // The draft goes straight into the local database, tied to my id and marked as a saved
        // draft, so the profile's draft count can find it.
        com.torvenix.gamevideo.bean.VideoUploadBean draft = new com.torvenix.gamevideo.bean.VideoUploadBean();
        draft.setIdentification("d1");
        draft.setUserId(me);
        draft.setSaveDrafts(true);
        draft.setUploadTimeLong(100);
        draft.setCompressPath("/videos/d1.mp4");
        draft.setDescription("我的草稿");
        com.torvenix.gamevideo.db.DaoManager.getInstance().getDaoSession().getVideoUploadBeanDao().insert(draft);
        server.gameVideo.addAudit(me, 71, "0", "游戏", "审核中的视频", "2026-12-15 10:00:00", "1", "");

        ForumUserActivity activity = Robolectric.buildActivity(ForumUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumUserActivity.class)).setup().visible().get();
        TextView drafts = activity.findViewById(R.id.tv_forum_user_draft_num);
        // The draft count is polled until it reads 1, the single draft inserted above.
        FindTestSupport.await(() -> "1".contentEquals(drafts.getText()));
        assertEquals("1", drafts.getText().toString());
        // The badge counts what the to-be-published screen lists: the video in review.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_forum_user_publish_num)).getText().toString());

        activity.findViewById(R.id.fl_forum_user_draft).performClick();
        // The draft frame's click is recorded on the activity's own shadow.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MyDraftActivity.class.getName(), started.getComponent().getClassName());
    }
}
