/*
 * Contract between the report screen and its presenter: the view first gets the list of reasons,
 * then learns the result of a submitted report.
 */
package com.torvenix.gamevideo.mvp.contract;

import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVReportShareBean;

import java.util.List;

public interface ReportContract {

    interface ReportView {
        void showReportList(List<GVReportShareBean> data);

        void onReportSuccess(GVDataObject dataObject);
    }

    interface ReportPresenter {
        void getReportList();

        void submitReport(String videoId, String content, String reportId, String state);
    }
}
