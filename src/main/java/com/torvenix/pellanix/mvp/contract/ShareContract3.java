package com.torvenix.pellanix.mvp.contract;

import android.content.Context;

import com.torvenix.pellanix.data.H5Url;
import com.torvenix.pellanix.data.model.appinfo.ActivityInfo;
import com.torvenix.pellanix.data.model.appinfo.ActivityShareInfo;

import java.util.Map;

/** The in-app browser's activity pages: the page of an activity, its share info, H5 game addresses, shares made. */
public interface ShareContract3 {
    interface View2 {
        void onH5UrlLoaded(H5Url url);

        void showActivityContent(ActivityInfo.ContentBean contentBean);

        void setShareInfo(ActivityShareInfo shareInfo);

        void showError(String title);
    }

    interface SharePresenter {
        void getActivityInfo(int activityId);

        void getActivityShareInfo(String activityCode);

        void getH5Url(String userIdUrl, String outId, String username, Context context);

        void reportShareSuccess(Map<String, Object> params);
    }
}
