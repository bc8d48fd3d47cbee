package com.torvenix.forum.user.mvp.contract;

import com.torvenix.forum.user.bean.ToBePulishedData;

import java.util.List;
import java.util.Map;

public interface ToBePublishedContract {

    interface View {
        /** A page of the posts waiting to be published; null when the request failed. */
        void showData(List<ToBePulishedData> data);
    }

    interface Presenter {
        void loadData(Map<String, String> params);
    }
}
