package com.torvenix.pellanix.mvp.contract;

import android.content.Context;

import com.pellanix.basecommonlib.entity.ReportReasonEntity;
import com.torvenix.chongya.basecommons.bean.AppInfoEntity;
import com.torvenix.pellanix.data.comment.ReportDetailsInfo;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;

import java.util.List;
import java.util.Map;

/**
 * Reporting a comment: the comment, the reasons offered, the report.
 */
public interface ShareContract {

    interface ShareView {
        void onCommonSuccess(CommonSuccessBean empty);

        void onAppInfoLoaded(List<AppInfoEntity> appInfoEntities);

        void showReportReasons(List<ReportReasonEntity> data);

        void showReportDetails(ReportDetailsInfo data);

        void onReportSuccess();
    }

    interface SharePresenter {
        void loadReportDetails(Map<String, Object> params);

        void loadReportReasons(Map<String, Object> params);

        void submitReport(Context context, Map<String, Object> params);
    }
}
