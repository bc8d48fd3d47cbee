/*
 * Fetches a board's post classes through PostApi and passes them to the view. When the call fails
 * or its state is not 1, the view gets the message instead.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.PostApi;
import com.torvenix.pellanix.mvp.contract.ForumContract;

import java.util.ArrayList;
import java.util.Map;

/** Loads a board's post kinds for the view. */
public class ForumPresenterImpl implements ForumContract.Presenter {
    private final ForumContract.ForumView view;

    /** view: the screen, whose context signs the requests. */
    public ForumPresenterImpl(ForumContract.ForumView view) {
        this.view = view;
    }

    @Override
    public void getForumInfo(Map<String, String> params) {
        // Precondition: the view must also be a Context, or this cast throws ClassCastException.
        Context context = (Context) view;
        // A missing forum_id passes null on to PostApi.
        PostApi.postClasses(context, params.get("forum_id"), new ApiCallback<PostApi.PostClasses>() {
            @Override
            public void onSuccess(PostApi.PostClasses data) {
                if (data.state == 1) {
                    // A missing class list becomes an empty one, so on success the view never
                    // receives null.
                    view.showPostClasses(data.data == null ? new ArrayList<>() : data.data);
                } else {
                    view.onFailure(data.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onFailure(msg);
            }
        });
    }
}
