package com.pellanix.forum.http.api.forum;

import android.content.Context;

import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.bean.forum.CommentInfo;
import com.pellanix.forum.http.bean.forum.CommentsInfo;
import com.pellanix.forum.http.bean.forum.ModelInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.ReplyCommentsInfo;
import com.torvenix.chongya.basecommons.network.ForumDomainRetrofit;

/**
 * The requests of a post's page and of a comment's page, signed like ForumApi's and answered on
 * the main thread. kind: "1" post, "2" comment, "3" reply.
 */
public class TopicApi {

    static TopicService service() {
        return ForumDomainRetrofit.Companion.getInstance1().getApiService(TopicService.class);
    }

    /** The post's head and body. */
    public static void getTopic(Context context, String topicId, ApiCallback<ModelInfo> callback) {
        ForumApi.enqueue(service().topic(ForumApi.params(context, "topicId=" + topicId)), callback);
    }

    /**
     * A page of the post's comments in order ("asc"/"desc"), all or only the author's (filter
     * "1"); with a commentId, the page holding that comment.
     */
    public static void getComments(Context context, String topicId, String commentId, String filter, String order,
                                   int offset, int count, ApiCallback<CommentsInfo> callback) {
        ForumApi.enqueue(service().comments(ForumApi.params(context, "topicId=" + topicId, "commentId=" + commentId,
                "filter=" + filter, "order=" + order, "offset=" + offset, "count=" + count)), callback);
    }

    /** The post's most liked comments. */
    public static void getHotComments(Context context, String topicId, ApiCallback<CommentsInfo> callback) {
        ForumApi.enqueue(service().hotComments(ForumApi.params(context, "topicId=" + topicId)), callback);
    }

    public static void getComment(Context context, String commentId, ApiCallback<CommentInfo> callback) {
        ForumApi.enqueue(service().comment(ForumApi.params(context, "commentId=" + commentId)), callback);
    }

    /** A page of a comment's replies, in order ("asc"/"desc"). */
    public static void getReplies(Context context, String commentId, String order, int offset, int count,
                                  ApiCallback<ReplyCommentsInfo> callback) {
        ForumApi.enqueue(service().replies(ForumApi.params(context, "commentId=" + commentId, "order=" + order,
                "offset=" + offset, "count=" + count)), callback);
    }

    /** Whether the user may reply to the post (type "1") or to the comment of the id. */
    public static void getReplyPermission(Context context, String type, String id, ApiCallback<MsgInfo> callback) {
        ForumApi.enqueue(service().replyPermission(ForumApi.params(context, "type=" + type, "id=" + id)), callback);
    }

    /** Likes ("1") or unlikes ("0") a post or comment. */
    public static void upvote(Context context, String kind, String id, String state, ApiCallback<MsgInfo> callback) {
        ForumApi.enqueue(service().upvote(ForumApi.params(context, "kind=" + kind, "id=" + id, "state=" + state)), callback);
    }

    /** Collects ("1") or drops ("0") a post. */
    public static void collect(Context context, String topicId, String state, ApiCallback<MsgInfo> callback) {
        ForumApi.enqueue(service().collect(ForumApi.params(context, "topicId=" + topicId, "state=" + state)), callback);
    }

    public static void delete(Context context, String kind, String id, ApiCallback<MsgInfo> callback) {
        ForumApi.enqueue(service().delete(ForumApi.params(context, "kind=" + kind, "id=" + id)), callback);
    }

    /** Sets a post's "top", "essence", "selected" or "lock" state, or a comment's "hot" state. */
    public static void setState(Context context, String action, String id, String state, ApiCallback<MsgInfo> callback) {
        ForumApi.enqueue(service().setState(ForumApi.params(context, "action=" + action, "id=" + id,
                "state=" + state)), callback);
    }

    public static void complain(Context context, String kind, String id, String reasonType, ApiCallback<MsgInfo> callback) {
        ForumApi.enqueue(service().complain(ForumApi.params(context, "kind=" + kind, "id=" + id,
                "reasonType=" + reasonType)), callback);
    }

    /**
     * Replies to a post (state "1": a comment) or to a comment (state "2": a reply, to the reply
     * of replyId or to the comment itself), with content and pictures.
     */
    public static void reply(Context context, String state, String topicId, String commentId, String replyId,
                             String content, String images, ApiCallback<MsgInfo> callback) {
        ForumApi.enqueue(service().reply(ForumApi.params(context, "state=" + state, "topicId=" + topicId,
                "commentId=" + commentId, "replyId=" + replyId, "content=" + content, "images=" + images)), callback);
    }
}
