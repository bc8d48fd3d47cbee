/*
 * Wraps the user search and the follow request in Flowables through SearchPostModel.onMain. The
 * search goes to the find service and the follow goes to the game video service.
 */
package com.torvenix.forum.find.search.mvp.model;

import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.api.FindRetrofit;
import com.torvenix.forum.find.search.bean.SearchUserBean;
import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.bean.GVDataObject;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;

/** The user search and follow requests, answered on the main thread. */
public class SearchUserModel {

    public Flowable<FindResult<List<SearchUserBean>>> searchUsers(Map<String, String> params) {
        return SearchPostModel.onMain(FindRetrofit.getService().searchUsers(params));
    }

    /**
     * The follow goes through GameVideoRetrofit rather than FindRetrofit, so its answer is a
     * GVDataObject and not a FindResult.
     */
    public Flowable<GVDataObject<String>> follow(Map<String, String> params) {
        return SearchPostModel.onMain(GameVideoRetrofit.getService().changeFollowState(params));
    }
}
