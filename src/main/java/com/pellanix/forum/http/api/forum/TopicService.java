/*
 * Declares a Retrofit interface for the forum server's post-page and comment-page calls, which
 * returns each call unstarted for the caller to execute or enqueue. Each method takes a single map
 * of string parameters. The GET methods send the map as the query string and read the reply into a
 * typed bean. The POST methods send the map as a form-encoded body and all read the reply into
 * MsgInfo.
 */
package com.pellanix.forum.http.api.forum;

import com.pellanix.forum.http.bean.forum.CommentInfo;
import com.pellanix.forum.http.bean.forum.CommentsInfo;
import com.pellanix.forum.http.bean.forum.ModelInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.ReplyCommentsInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** The forum server's endpoints of a post's page and of a comment's page. */
public interface TopicService {
    @GET("forum/topic")
    Call<ModelInfo> topic(@QueryMap Map<String, String> params);

    /**
     * comments and hotComments share the CommentsInfo reply shape and differ only in path.
     */
    @GET("forum/comments")
    Call<CommentsInfo> comments(@QueryMap Map<String, String> params);

    @GET("forum/hot_comments")
    Call<CommentsInfo> hotComments(@QueryMap Map<String, String> params);

    @GET("forum/comment")
    Call<CommentInfo> comment(@QueryMap Map<String, String> params);

    @GET("forum/replies")
    Call<ReplyCommentsInfo> replies(@QueryMap Map<String, String> params);

    @GET("forum/reply_permission")
    Call<MsgInfo> replyPermission(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("forum/like")
    Call<MsgInfo> upvote(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("forum/collect")
    Call<MsgInfo> collect(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("forum/delete")
    Call<MsgInfo> delete(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("forum/set_state")
    Call<MsgInfo> setState(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("forum/complain")
    Call<MsgInfo> complain(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("forum/reply")
    Call<MsgInfo> reply(@FieldMap Map<String, String> params);
}
