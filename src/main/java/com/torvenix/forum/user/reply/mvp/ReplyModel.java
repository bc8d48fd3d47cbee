/*
 * Gives the replies request as a Flowable that runs on the IO scheduler and emits on the main
 * thread, so subscribers can update views directly.
 */
package com.torvenix.forum.user.reply.mvp;

import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.api.FindRetrofit;
import com.torvenix.forum.user.reply.bean.ReplyBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The replies request, answered on the main thread. */
public class ReplyModel {

    public Flowable<FindResult<List<ReplyBean>>> replies(Map<String, String> params) {
        return FindRetrofit.getService().replies(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
