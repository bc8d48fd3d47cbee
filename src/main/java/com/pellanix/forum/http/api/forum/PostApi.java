package com.pellanix.forum.http.api.forum;

import android.content.Context;

import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.bean.forum.CheckGifInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.TopicListInfo;
import com.torvenix.chongya.basecommons.network.ForumDomainRetrofit;
import com.torvenix.forum.bean.ClassListInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** The forum requests of writing: publishing posts and replies, and searching posts. */
public class PostApi {

    interface PostService {
        @GET("forum/check_gif")
        Call<CheckGifInfo> checkGif(@QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST("forum/publish_post")
        Call<MsgInfo> publishPost(@FieldMap Map<String, String> params);

        @GET("forum/my_posts")
        Call<TopicListInfo> myPosts(@QueryMap Map<String, String> params);

        @GET("forum/post_classes")
        Call<PostClasses> postClasses(@QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST("forum/add_comment")
        Call<MsgInfo> addComment(@FieldMap Map<String, String> params);

        @GET("forum/search_post")
        Call<TopicListInfo> searchPosts(@QueryMap Map<String, String> params);
    }

    /** The kinds of posts a board sorts its posts into. */
    public static class PostClasses {
        public int state;
        public String msg;
        public List<ClassListInfo> data;
    }

    static PostService service() {
        return ForumDomainRetrofit.Companion.getInstance1().getApiService(PostService.class);
    }

    /** The largest picture and GIF a post may hold. */
    public static void checkGif(Context context, ApiCallback<CheckGifInfo> callback) {
        ForumApi.enqueue(service().checkGif(ForumApi.params(context)), callback);
    }

    /** Publishes a new post (postId "") or saves an edited one, in a board (isGame "1": an app's board). */
    public static void publishPost(Context context, String postId, String forumId, String title, String content,
                                   String isGame, String classId, ApiCallback<MsgInfo> callback) {
        ForumApi.enqueue(service().publishPost(ForumApi.params(context, "postId=" + postId, "forumId=" + forumId,
                "postName=" + title, "content=" + content, "isGame=" + isGame, "classId=" + classId)), callback);
    }

    /** A page of the user's own posts, newest first. */
    public static void myPosts(Context context, int offset, int count, ApiCallback<TopicListInfo> callback) {
        ForumApi.enqueue(service().myPosts(ForumApi.params(context, "offset=" + offset, "count=" + count)), callback);
    }

    public static void postClasses(Context context, String forumId, ApiCallback<PostClasses> callback) {
        ForumApi.enqueue(service().postClasses(ForumApi.params(context, "forumId=" + forumId)), callback);
    }

    /** Comments on a post, or saves an edited comment (commentId not ""). */
    public static void addComment(Context context, String commentId, String postId, String content,
                                  ApiCallback<MsgInfo> callback) {
        ForumApi.enqueue(service().addComment(ForumApi.params(context, "commentId=" + commentId, "postId=" + postId,
                "content=" + content)), callback);
    }

    /** A page of the posts whose title or text holds the key; type "" all boards. */
    public static void searchPosts(Context context, String key, int offset, int count, String type,
                                   ApiCallback<TopicListInfo> callback) {
        ForumApi.enqueue(service().searchPosts(ForumApi.params(context, "keyword=" + key, "offset=" + offset,
                "count=" + count, "type=" + type)), callback);
    }
}
