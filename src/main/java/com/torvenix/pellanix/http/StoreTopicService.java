package com.torvenix.pellanix.http;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.chongya.basecommons.network.ApiDomainRetrofit;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.ThematicDetailsInfo;
import com.torvenix.pellanix.data.appdetails.TopicEntity;
import com.torvenix.pellanix.data.comment.CommentListInfo;
import com.torvenix.pellanix.data.comment.CommentScore;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/** The API domain's special topics: the topics of a page, a topic, its games and its comments. */
public interface StoreTopicService {

    static StoreTopicService get() {
        return ApiDomainRetrofit.Companion.getInstance1().getApiService(StoreTopicService.class);
    }

    /** A page (pageNum) of the topics of a page (code), optionally of one data set (dataSetId). */
    @GET("api/special/list/{code}")
    Call<DataObject<TopicEntity>> topics(@Path("code") String code, @QueryMap Map<String, Object> params);

    /** A topic (id). */
    @GET("api/special/info")
    Call<DataObject<ThematicDetailsInfo>> details(@QueryMap Map<String, Object> params);

    /** The scores and comment count of a topic (id). */
    @GET("api/special/comment-score")
    Call<DataObject<CommentScore>> commentScore(@QueryMap Map<String, Object> params);

    /** A page (pageNum, pageSize) of the games of a topic's data set (dataId). */
    @GET("api/special/apps")
    Call<DataObject<List<AppInfoEntity>>> apps(@QueryMap Map<String, Object> params);

    /** A page (pageNum, pageSize) of the comments on a topic (targetId), newest first. */
    @GET("api/special/comments")
    Call<DataObject<List<CommentListInfo>>> comments(@QueryMap Map<String, Object> params);

    /** A page (pageNum, pageSize) of the signed-in user's comments on apps, newest first. */
    @GET("api/comment/mine")
    Call<DataObject<List<CommentListInfo>>> myComments(@QueryMap Map<String, Object> params);

    /** A page (pageNum, pageSize) of the user's favourite apps (type collect) or played ones (type played). */
    @GET("api/app/mine")
    Call<DataObject<List<AppInfoEntity>>> myApps(@QueryMap Map<String, Object> params);
}
