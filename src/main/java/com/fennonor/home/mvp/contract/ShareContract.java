package com.fennonor.home.mvp.contract;

import com.torvenix.pellanix.data.model.task.BmShareInfo;

import java.util.Map;

/** Fetching what a share shows: the screen asks the presenter, which hands the answer back. */
public interface ShareContract {

    interface ShareView {
        /**
         * Called on the main thread; shareInfo is null when the request failed. The topic screen
         * names it share.
         */
        default void shareContent(BmShareInfo shareInfo) {
            share(shareInfo);
        }

        default void share(BmShareInfo shareInfo) {
        }
    }

    interface SharePresenter {
        void getShareInfo(Map<String, Object> params);

        /** The name the topic screen asks by. */
        default void requestShare(Map<String, Object> params) {
            getShareInfo(params);
        }
    }
}
