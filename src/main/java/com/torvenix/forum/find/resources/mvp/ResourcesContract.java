package com.torvenix.forum.find.resources.mvp;

import com.torvenix.chongya.e.c.ResultCallback;

import java.util.Map;

public interface ResourcesContract {

    interface Presenter {
        /** Likes (type "1") or unlikes (type "0") the post target_id; the result is a PraiseBean. */
        void praise(Map<String, String> params, ResultCallback callback);
    }
}
