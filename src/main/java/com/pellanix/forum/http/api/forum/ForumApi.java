package com.pellanix.forum.http.api.forum;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.bean.forum.AuditBean;
import com.pellanix.forum.http.bean.forum.ChooseBorads;
import com.pellanix.forum.http.bean.forum.DressUpBean;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.ReplyAddUsers;
import com.pellanix.forum.http.bean.forum.RewardBean;
import com.pellanix.forum.http.bean.forum.RewardRecordBean;
import com.pellanix.forum.http.bean.forum.Rewardinfo;
import com.pellanix.forum.http.bean.forum.SearchUserBean;
import com.torvenix.chongya.basecommons.network.ForumDomainRetrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The forum requests: each is signed with the user's id and token and answers its callback on
 * the main thread.
 */
public class ForumApi {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static ForumService service() {
        return ForumDomainRetrofit.Companion.getInstance1().getApiService(ForumService.class);
    }

    static Map<String, String> params(Context context, String... pairs) {
        return SignUtils.signParams(context, UserManager.getInstance(), pairs);
    }

    public static void getChooseBoards(Context context, ApiCallback<ChooseBorads> callback) {
        enqueue(service().chooseBoards(params(context)), callback);
    }

    public static void movePost(Context context, String postId, String forumId, String isGame,
                                ApiCallback<MsgInfo> callback) {
        enqueue(service().movePost(params(context, "postId=" + postId, "forumId=" + forumId,
                "isGame=" + isGame)), callback);
    }

    public static void searchUsers(Context context, String key, int offset, int count,
                                   ApiCallback<SearchUserBean> callback) {
        enqueue(service().searchUsers(params(context, "keyword=" + key, "offset=" + offset,
                "count=" + count)), callback);
    }

    /** A page of a board's posts ("1"), replies ("2") or comments ("3") waiting for audit. */
    public static void getAuditList(Context context, String type, int offset, int count, String forumId,
                                    ApiCallback<AuditBean> callback) {
        enqueue(service().auditList(params(context, "type=" + type, "offset=" + offset, "count=" + count,
                "forumId=" + forumId)), callback);
    }

    /** How many items wait for audit in a board. */
    public static void getAuditCount(Context context, String forumId, ApiCallback<AuditBean> callback) {
        enqueue(service().auditCount(params(context, "forumId=" + forumId)), callback);
    }

    /** Sets the audit state of an item waiting: "0" passed, "1" not passed. */
    public static void audit(Context context, String type, String id, String forumId, String pass,
                             ApiCallback<MsgInfo> callback) {
        enqueue(service().audit(params(context, "type=" + type, "id=" + id, "forumId=" + forumId,
                "pass=" + pass)), callback);
    }

    /** What the tip dialog shows for a post (type "1") or reply. */
    public static void getRewardInfo(Context context, String foreignId, String rewardType,
                                     ApiCallback<RewardBean> callback) {
        enqueue(service().rewardInfo(params(context, "foreignId=" + foreignId, "rewardType=" + rewardType)), callback);
    }

    /** Gives douNum beans to the author targetId of a post (type "1") or reply, with words. */
    public static void reward(Context context, String douNum, String targetId, String words, String foreignId,
                              String rewardType, ApiCallback<Rewardinfo> callback) {
        enqueue(service().reward(params(context, "douNum=" + douNum, "targetId=" + targetId, "words=" + words,
                "foreignId=" + foreignId, "rewardType=" + rewardType)), callback);
    }

    /** The tips given to a post (type "1") or reply, newest first. */
    public static void getRewardRecords(Context context, String foreignId, String rewardType, String rewardUserId,
                                        int offset, int count, ApiCallback<RewardRecordBean> callback) {
        enqueue(service().rewardRecords(params(context, "foreignId=" + foreignId, "rewardType=" + rewardType,
                "rewardUserId=" + rewardUserId, "offset=" + offset, "count=" + count)), callback);
    }

    /** type "1": head frames; "0": titles. */
    public static void getDressUp(Context context, String type, ApiCallback<DressUpBean> callback) {
        enqueue(service().dressUp(params(context, "type=" + type)), callback);
    }

    /** Wears (use "1") or takes off (use "0") the frame or titles of the ids. */
    public static void setDressUp(Context context, String type, String ids, String use,
                                  ApiCallback<MsgInfo> callback) {
        enqueue(service().setDressUp(params(context, "type=" + type, "ids=" + ids, "isUse=" + use)), callback);
    }

    /** A page of the users the user follows, to mention; the caller's parameters. */
    public static void getAtUsers(Map<String, String> params, ApiCallback<ReplyAddUsers> callback) {
        enqueue(service().atUsers(params), callback);
    }

    /** A page of the users whose nick holds search_content, to mention; the caller's parameters. */
    public static void searchAtUsers(Map<String, String> params, ApiCallback<ReplyAddUsers> callback) {
        enqueue(service().searchAtUsers(params), callback);
    }

    // Boards (forumboard).

    /** The boards of the community tab. */
    public static void getCommunityBoards(Context context, ApiCallback<com.pellanix.forum.http.bean.forum.BoradBean> callback) {
        enqueue(service().communityBoards(params(context)), callback);
    }

    /** The boards of a group of boards. */
    public static void getAggregateBoards(Context context, String aggregateId,
                                          ApiCallback<com.pellanix.forum.http.bean.forum.BoradBean> callback) {
        enqueue(service().communityBoards(params(context, "aggregateId=" + aggregateId)), callback);
    }

    /** A board's head (the board, pinned posts, moderators); isGame "1": the board of the game forumId. */
    public static void getForumInfo(Context context, String forumId, String isGame,
                                    ApiCallback<com.pellanix.forum.http.bean.forum.ForumsInfo> callback) {
        enqueue(service().boardHead(params(context, "forumId=" + forumId, "isGame=" + isGame)), callback);
    }

    /**
     * A page of a board's posts (of every board when forumId is empty): sort "1" by reply time,
     * else by post time; essence "1" the essence posts only; classId the posts of a class.
     */
    public static void getTopicList(String sort, String essence, String forumId, String isGame, int offset, int count,
                                    String classId, String deviceId, Context context,
                                    ApiCallback<com.pellanix.forum.http.bean.forum.TopicListInfo> callback) {
        enqueue(service().boardTopics(params(context, "sort=" + sort, "essence=" + essence, "forumId=" + forumId,
                "isGame=" + isGame, "offset=" + offset, "count=" + count, "classId=" + classId,
                "deviceId=" + deviceId)), callback);
    }

    /** A board's details and moderators. */
    public static void getBoardInfos(Context context, String forumId,
                                     ApiCallback<com.pellanix.forum.http.bean.forum.BoardInfosBean> callback) {
        enqueue(service().boardInfos(params(context, "forumId=" + forumId)), callback);
    }

    /** Upvotes (type "1") or takes back (type "0") an upvote of target_id; the caller's parameters. */
    public static void upvote(Map<String, String> params, ApiCallback<MsgInfo> callback) {
        enqueue(service().upvote(params), callback);
    }

    /** How long a post's video was watched; the caller's parameters. */
    public static void reportVideoWatch(Map<String, String> params, ApiCallback<MsgInfo> callback) {
        enqueue(service().videoWatch(params), callback);
    }

    /** Whether the user may post (type "0") in a board. */
    public static void checkPostPermission(Context context, String forumId, String isGame, String type,
                                           ApiCallback<MsgInfo> callback) {
        enqueue(service().postPermission(params(context, "forumId=" + forumId, "isGame=" + isGame, "type=" + type)), callback);
    }

    public static void getRecommendNotices(Context context,
                                           ApiCallback<com.pellanix.forum.http.bean.forum.RecommendNotices> callback) {
        enqueue(service().recommendNotices(params(context)), callback);
    }

    public static void getRecommendPosts(Context context, int offset, int count,
                                         ApiCallback<com.pellanix.forum.http.bean.forum.RecommendPostList> callback) {
        enqueue(service().recommendPosts(params(context, "offset=" + offset, "count=" + count)), callback);
    }

    static <T> void enqueue(Call<T> call, final ApiCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                final T body = response.body();
                MAIN.post(() -> {
                    if (response.isSuccessful() && body != null) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure("网络请求失败(" + response.code() + ")");
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                MAIN.post(() -> callback.onFailure(t.getMessage()));
            }
        });
    }
}
