/*
 * Drives the topic page and a comment's page against a stub server seeded with one topic in board
 * 11, one comment by its author and two replies. Tests open the topic by its ARouter route, click
 * the page's controls, and poll the main looper until server state, a toast or the laid-out list
 * shows the result. Reply tests first answer the real-name step with RESULT_OK through replyBox.
 * Admin tests load the reader's permissions into the static FindFragment.permissionMap through the
 * main screen's find tab, so that map is reset around every test.
 */
package com.pellanix.forum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.dialog.RealAuthenticationPostDialog;
import com.pellanix.forum.ui.CommentDetailActivity;
import com.pellanix.forum.matisse.Matisse;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.ui.fragment.ReplyCommentDialogFragment;
import com.pellanix.stubserver.AppServer;
import com.pellanix.virtual.R;
import com.torvenix.forum.find.ui.fragments.FindFragment;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UpdateUserInfoActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserAccountTestSupport;
import com.torvenix.pellanix.mvp.ui.activity.user.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** A topic's page (TopicActivity) and a comment's page, as the forum's lists open them. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
    private AppServer server;
    /**
     * Id of the topic's only comment, whose page the comment tests open.
     */
    private String commentId;
    /**
     * Account id of the signed-in reader, used to check likes, collections, mutes and permissions
     * on the server.
     */
    private long me;
    /**
     * The topic and comment author, added without a phone number.
     */
    private long author;

    @Before
    public void setUp() throws Exception {
        server = ForumServer.start();
        me = UserAccountTestSupport.signIn(server, "reader");
        author = server.userAccount.addUser("作者", "secret09", null);
        server.forumTopic.addTopic("501", "11", "攻略区", author, "新手指南", "先看这里");
        commentId = server.forumTopic.addComment("501", author, "补充一点");
        // The reader's reply is added before the author's, so it is first in the default order and
        // second once reverse_order is clicked.
        server.forumTopic.addReply(commentId, me, "第一条回复");
        server.forumTopic.addReply(commentId, author, "第二条回复");
        // permissionMap is static, so it is emptied here and in tearDown to keep one test's loaded
        // permissions out of the next.
        FindFragment.permissionMap = new HashMap<>();
    }

    @After
    public void tearDown() throws Exception {
        UserAccountTestSupport.signOut();
        FindFragment.permissionMap = new HashMap<>();
        server.stop();
    }

    /** As the find tab's lists open it: by its route, its id in "topicId". */
    private TopicActivity open() {
        Bundle bundle = new Bundle();
        bundle.putString("topicId", "501");
        ARouter.getInstance().build("/ui/TopicActivity").with(bundle).navigation();
        // navigation() starts the activity from the application, so the intent is taken from the
        // application's record and then built into a real activity.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), intent.getComponent().getClassName());
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        // Draining it here means later peekNextStartedActivityForResult checks see only the starts
        // the test itself causes.
        Shadows.shadowOf(activity).getNextStartedActivityForResult(); // the route's own start, also kept in that record
        TextView title = activity.findViewById(R.id.tv_topic_title);
        // The title is filled in once the topic has loaded from the server.
        waitFor(() -> "新手指南".contentEquals(title.getText()));
        return activity;
    }

    @Test
    public void theTopicShowsItsPostAndItsComments() {
        TopicActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // At least four rows are needed; row 1 holds the post body and row 2 the author's comment.
        waitFor(() -> { layout(list); return list.getAdapter().getItemCount() >= 4; });
        layout(list);
        assertEquals("作者", ((TextView) activity.findViewById(R.id.louzhu_name)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.topic_borad_name)).getText().toString().startsWith("来自版块 攻略区 · "));
        // The counts read one view, one reply, from the single seeded comment, and no likes.
        assertEquals("1浏览 · 1回帖 · 0赞", ((TextView) activity.findViewById(R.id.tv_topic_msg)).getText().toString().trim());
        TextView nick = list.getChildAt(2).findViewById(R.id.tv_user_nick);
        assertEquals("作者", nick.getText().toString());
        // The post body is rich content, a ViewGroup whose first child is the TextView holding the
        // text.
        TextView content = (TextView) ((ViewGroup) list.getChildAt(1).findViewById(R.id.tv_post_content)).getChildAt(0);
        assertEquals("先看这里", content.getText().toString());
        // The bottom hint is the app's format string filled with "1".
        assertEquals(activity.getString(R.string.dz_string_reply_hint, "1"),
                ((TextView) activity.findViewById(R.id.topic_bottom_repl_hint)).getText().toString());
    }

    @Test
    public void whatTheAuthorWearsShowsOnThePostTheCommentAndTheReply() {
        // The author is dressed before the page opens, so the header and the rows are built with
        // the outfit.
        DressUpTest.dressUp(server, author, "作者", "secret09");
        TopicActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Row 2's head frame view is what assertDressed inspects, so the wait lasts until that row
        // is bound.
        waitFor(() -> { layout(list); return list.getChildAt(2) != null && list.getChildAt(2).findViewById(R.id.iv_head_frame) != null; });
        layout(list);
        DressUpTest.assertDressed(true, activity.findViewById(R.id.layout_jump_page));
        DressUpTest.assertDressed(true, list.getChildAt(2));

        // The comment's page: the reader's reply shows nothing, the author's what they wear.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class).putExtra("b_comment_id", commentId);
        RecyclerView replies = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get().findViewById(R.id.rv_comment_replies);
        waitFor(() -> commentAndRepliesShown(replies));
        layout(replies);
        // In the default order, row 1 is the reader's reply and row 2 the author's.
        DressUpTest.assertDressed(false, replies.getChildAt(1));
        DressUpTest.assertDressed(true, replies.getChildAt(2));
    }

    @Test
    public void likingAndCollectingAreKeptByTheServer() {
        TopicActivity activity = open();
        TextView likes = activity.findViewById(R.id.thumbs_number);
        activity.findViewById(R.id.topic_thumbs_up).performClick();
        // The like count changes only after the server has answered.
        waitFor(() -> "1".contentEquals(likes.getText()));
        // The server now holds the reader's like on topic 501.
        assertTrue(server.forumTopic.liked(me, "1", "501"));
        assertEquals("1", likes.getText().toString());

        activity.findViewById(R.id.topic_collect).performClick();
        waitFor(() -> server.forumTopic.collected(me, "501"));
        assertTrue(server.forumTopic.collected(me, "501"));
    }

    @Test
    public void aSignedOutLikeIsRefusedWithTheSignInPrompt() {
        // Signing out before open() makes the page load without an account.
        UserAccountTestSupport.signOut();
        TopicActivity activity = open();
        activity.findViewById(R.id.topic_thumbs_up).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The refused like leaves the topic's upvote count at 0 on the server.
        assertEquals(0, server.forumTopic.topic("501").get("upvote_num").getAsInt());
    }

    /** The reply button, through the real-name step, opens the reply box. */
    private static DialogFragment replyBox(TopicActivity activity) {
        activity.findViewById(R.id.topic_bottom_reply).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The reply button starts the real-name step for a result instead of opening the box at
        // once.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(RealAuthenticationPostDialog.class.getName(), started.intent.getComponent().getClassName());

        // Answering that step with RESULT_OK lets the page go on to show the box tagged
        // reply_post.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("reply_post") != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("reply_post");
    }

    @Test
    public void aReplyGoesThroughTheReplyBox() {
        TopicActivity activity = open();
        DialogFragment box = replyBox(activity);
        ((EditText) box.getView().findViewById(R.id.et_dialog_reply)).setText("写得好");
        box.getView().findViewById(R.id.tv_dialog_reply_submit).performClick();
        // The seeded comment is index 0, so the new one is read at index 1.
        waitFor(() -> server.forumTopic.commentsOf("501").size() == 2);
        assertEquals("写得好", server.forumTopic.commentsOf("501").get(1).get("comment_user_content").getAsString());

        // The page shows it under the signed-in account's nickname, written just now.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Rows 1 and 2 hold the post and the seeded comment, so the new comment lands on row 3.
        waitFor(() -> "reader".equals(nick(list, 3)));
        assertEquals("reader", nick(list, 3));
        assertEquals("刚刚", ((TextView) list.getChildAt(3).findViewById(R.id.tv_create_time)).getText().toString());

        // Renamed on the profile, the account's comment shows the new nickname.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)).setup().get();
        // The nickname row starts UpdateUserInfoActivity, whose intent is taken from the shadow to
        // build it.
        info.findViewById(R.id.id_uit_activity_userInfo_updateNickname).performClick();
        UpdateUserInfoActivity rename = Robolectric.buildActivity(UpdateUserInfoActivity.class,
                Shadows.shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) rename.findViewById(R.id.id_et_fragment_updateNickname_inputNickname)).setText("风之子");
        // The action bar's right title saves the nickname, and the screen finishes once it is
        // stored.
        rename.getBamenActionBar().getRightTitle().performClick();
        waitFor(rename::isFinishing);
        // A newly opened topic page reloads its comments, so row 3 is read from fresh data.
        RecyclerView again = open().findViewById(R.id.recyclerView);
        waitFor(() -> "风之子".equals(nick(again, 3)));
        assertEquals("风之子", nick(again, 3));
    }

    @Test
    public void aPickedPictureGoesToTheObjectStoreAndShowsInTheReplyBox() throws Exception {
        TopicActivity activity = open();
        DialogFragment box = replyBox(activity);
        // A real 4 by 3 JPEG is written with the desktop ImageIO API so that the upload has actual
        // bytes to compare.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        // Calling onActivityResult directly hands the box the picked path in Matisse's result
        // extra, without opening the picker.
        box.onActivityResult(ReplyCommentDialogFragment.REQUEST_IMAGE, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        RecyclerView photos = box.getView().findViewById(R.id.rv_photoPicker);
        waitFor(() -> photos.getAdapter().getItemCount() == 1);
        assertEquals(1, photos.getAdapter().getItemCount());
        Map<String, byte[]> stored = server.objectStore.objects();
        // One stored object with a .jpg key and bytes equal to the file means the picture was
        // uploaded exactly as written.
        assertEquals(1, stored.size());
        String key = stored.keySet().iterator().next();
        assertTrue(key, key.endsWith(".jpg"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), stored.get(key));
    }

    @Test
    public void aReplyLeftUnsentIsKeptAsADraftAndComesBack() throws InterruptedException {
        TopicActivity activity = open();
        DialogFragment box = replyBox(activity);
        ((EditText) box.getView().findViewById(R.id.et_dialog_reply)).setText("还没想好");
        // Dismissing a box that holds text brings up a dialog about keeping the draft; the idle
        // lets it show.
        box.dismiss();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.bcl_dialog_right).performClick(); // keep it
        // The box's fragment is gone once the draft dialog has been answered.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("reply_post") == null);

        Thread.sleep(1000); // the reply button takes one tap a second
        DialogFragment again = replyBox(activity);
        // The reopened box is filled from the kept draft.
        assertEquals("还没想好", ((EditText) again.getView().findViewById(R.id.et_dialog_reply)).getText().toString());
    }

    @Test
    public void aMutedReaderIsToldAndNoBoxOpens() {
        // The mute is set on the server before the page opens.
        server.forumTopic.mute(me);
        TopicActivity activity = open();
        activity.findViewById(R.id.topic_bottom_reply).performClick();
        waitFor(() -> "你已被禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("你已被禁言", ShadowToast.getTextOfLatestToast());
        // No real-name step was started; this check depends on open() having drained the route's
        // own record.
        assertEquals(null, Shadows.shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void aBoardManagerPinsThePostFromTheAdminMenu() {
        // The reader becomes moderator of board 11 on the server, and the permission key is loaded
        // into the static map before open() reads it.
        server.forumboard.addModerator("11", me);
        loadPermissions("4_1_11_4");
        TopicActivity activity = open();
        View admin = activity.findViewById(R.id.iv_admin_post);
        assertEquals(View.VISIBLE, admin.getVisibility());
        admin.performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The admin icon opens a popup menu; its 置顶 item pins the post, which sets top_state to 1
        // on the server.
        clickItem((ViewGroup) menu.getContentView(), "置顶");
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.forumTopic.topic("501").get("top_state").getAsString());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSuperAdministratorOfTheBoardDeletesAComment() {
        // The permission is granted on the stub server, then loaded through the find tab as in the
        // moderator test.
        server.find.grant(me, "4_1_11_9", "1");
        loadPermissions("4_1_11_9");
        TopicActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> { layout(list); return list.getChildAt(2) != null && list.getChildAt(2).findViewById(R.id.iv_del_comment) != null; });
        View delete = list.getChildAt(2).findViewById(R.id.iv_del_comment);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Choosing 删除 in the comment's popup brings up an AlertDialog, whose positive button
        // confirms the delete.
        clickItem((ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The topic's only comment has been removed on the server.
        assertEquals(0, server.forumTopic.commentsOf("501").size());
    }

    @Test
    public void aCommentsPageListsItsRepliesInTheOrderChosen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class);
        intent.putExtra("b_comment_id", commentId);
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_comment_replies);
        waitFor(() -> commentAndRepliesShown(list));
        layout(list);
        assertEquals("补充一点", text(list.getChildAt(0).findViewById(R.id.comment_user_content)));
        assertEquals("第一条回复", text(list.getChildAt(1).findViewById(R.id.reply_comments_content)));

        // reverse_order sits in the comment's head row and flips the reply order, so the author's
        // later reply moves to row 1.
        list.getChildAt(0).findViewById(R.id.reverse_order).performClick();
        waitFor(() -> {
            layout(list);
            return "第二条回复".equals(text(list.getChildAt(1).findViewById(R.id.reply_comments_content)));
        });
        assertEquals("第二条回复", text(list.getChildAt(1).findViewById(R.id.reply_comments_content)));
    }

    @Test
    public void aReplyToTheCommentIsSentFromItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class);
        intent.putExtra("b_comment_id", commentId);
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_comment_replies);
        waitFor(() -> commentAndRepliesShown(list));
        // On the comment's page the reply button opens the box tagged reply_comment, with no
        // real-name step.
        activity.findViewById(R.id.tv_comment_reply).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("reply_comment") != null);
        DialogFragment box = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("reply_comment");
        ((EditText) box.getView().findViewById(R.id.et_dialog_reply)).setText("同意");
        box.getView().findViewById(R.id.tv_dialog_reply_submit).performClick();
        // Four items: the comment's head row and three replies.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The new reply comes after the two seeded ones, at index 2.
        assertEquals("同意", server.forumTopic.repliesOf(commentId).get(2).get("reply_comments_content").getAsString());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** The comment's page has its two replies and shows the comment in its head (they load apart). */
    private static boolean commentAndRepliesShown(RecyclerView list) {
        // Three items are the head row and two replies; the count is checked before any layout is
        // done.
        if (list.getAdapter().getItemCount() != 3) {
            return false;
        }
        layout(list);
        ViewGroup content = list.getChildAt(0).findViewById(R.id.comment_user_content);
        // The head's rich content stays empty until the comment itself has loaded, which may be
        // after the replies.
        return content.getChildCount() > 0 && "补充一点".equals(text(content));
    }

    private static String text(View richContent) {
        // Rich content views hold their text in their first child, a TextView.
        return ((TextView) ((ViewGroup) richContent).getChildAt(0)).getText().toString();
    }

    private static void clickItem(ViewGroup items, String label) {
        for (int i = 0; i < items.getChildCount(); i++) {
            if (label.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        // A missing label fails the test with the label in the message.
        throw new AssertionError("no item " + label);
    }

    /** The nickname on the list's row, laid out first; "" when the row has none. */
    private static String nick(RecyclerView list, int row) {
        layout(list);
        // Either the row or its nick view may be absent while the list loads, so both cases give
        // "" instead of throwing.
        View view = list.getChildAt(row) == null ? null : list.getChildAt(row).findViewById(R.id.tv_user_nick);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** The find tab of the main screen loads the signed-in user's forum permissions, this one among them. */
    private static void loadPermissions(String permission) {
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .setup().get().findViewById(R.id.tag_2).performClick();
        // The wait ends as soon as this one key is present in the static map.
        waitFor(() -> FindFragment.permissionMap.containsKey(permission));
    }

    /**
     * Exact 1080 by 8000 measurement, so that the rows read by index are attached.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, and idles the main looper each round. A
     * timeout does not fail here; the assertions after each wait report it. The final idle runs
     * work queued by the last round, and an interrupt returns without it.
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
        ShadowLooper.idleMainLooper();
    }
}
