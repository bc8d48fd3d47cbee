package com.fennonor.home.mvp.contract;

import com.torvenix.pellanix.data.model.task.BmShareInfo;

import java.util.Map;

/** Fetching what a share shows: the screen asks the presenter, which hands the answer back. */
public interface ShareContract {

    interface ShareView {
        /** Called on the main thread; shareInfo is null when the request failed. */
        void shareContent(BmShareInfo shareInfo);
    }

    interface SharePresenter {
        void getShareInfo(Map<String, Object> params);
    }
}
