/*
 * Exposes the find tab's two requests, the tab pages and the permissions, each moved off the main
 * thread by onMain.
 */
package com.torvenix.forum.find.ui.mvp;

import com.torvenix.forum.api.FindRetrofit;
import com.torvenix.forum.bean.TabIndexData;
import com.torvenix.forum.find.ui.baen.ForumPermissionBean;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The find tab's requests, answered on the main thread. */
public class FindModel {

    public Flowable<TabIndexData> tabIndex() {
        return onMain(FindRetrofit.getService().tabIndex());
    }

    public Flowable<ForumPermissionBean> permission(Map<String, String> params) {
        return onMain(FindRetrofit.getService().permission(params));
    }

    /**
     * subscribeOn runs the request on an io worker, and observeOn hands results and errors to the
     * main thread, where the view may be touched.
     */
    private static <T> Flowable<T> onMain(Flowable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
