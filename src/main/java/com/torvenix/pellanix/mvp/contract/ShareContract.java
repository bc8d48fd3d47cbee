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

    /**
     * The report screen and the user's shares list name the results differently; each result
     * reaches the first of its names that the screen implements.
     */
    interface ShareView {
        default void onCommonSuccess(CommonSuccessBean empty) {
            onSuccess(empty);
        }

        default void onSuccess(CommonSuccessBean empty) {
        }

        default void onAppInfoLoaded(List<AppInfoEntity> appInfoEntities) {
        }

        /** A page of the user's shares; null on a failure. */
        default void onSharesLoaded(List<com.torvenix.pellanix.data.appdetails.AppInfoEntity> shares) {
        }

        default void showReportReasons(List<ReportReasonEntity> data) {
            onReportReasons(data);
        }

        default void onReportReasons(List<ReportReasonEntity> reasons) {
        }

        default void showReportDetails(ReportDetailsInfo data) {
            onReportDetails(data);
        }

        default void onReportDetails(ReportDetailsInfo reportDetailsInfo) {
        }

        default void onReportSuccess() {
        }

        default void onEmpty() {
        }
    }

    interface SharePresenter {
        /** A page (pageNum, pageSize) of the signed-in user's shares. */
        void loadShares(Map<String, Object> params);

        void loadReportDetails(Map<String, Object> params);

        void loadReportReasons(Map<String, Object> params);

        void submitReport(Context context, Map<String, Object> params);
    }
}
