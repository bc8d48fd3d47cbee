package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.information.InformationBean;

import java.util.HashMap;
import java.util.List;

/** The information lists: a page of articles of one category. */
public interface CourseContract {

    interface CourseView {
        /** The page asked for, or null when the request failed. */
        void onDataLoaded(List<InformationBean> dataList);
    }

    interface CoursePresenter {
        /** Asks for a page; params: catid, page_start (an item offset), page_max. */
        void getInformationList(HashMap<String, String> params);
    }
}
