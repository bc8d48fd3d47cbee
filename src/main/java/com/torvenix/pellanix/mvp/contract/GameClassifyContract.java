package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;

import java.util.Map;

/** The game classify screen: the classify groups of a page code. */
public interface GameClassifyContract {

    interface GameClassifyView {
        /** The page's groups, or null when the request failed. */
        void showIndicators(BmIndicatorEntity datas);
    }

    interface Presenter {
        void loadIndicators(String pageCode);

        /** Reports the signed-in user's state (token, state, platform_id, statistics_no). */
        void reportUserState(Map<String, Object> params);
    }
}
