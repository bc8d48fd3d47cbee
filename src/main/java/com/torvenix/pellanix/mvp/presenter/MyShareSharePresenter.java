/*
 * Sends report and share-list requests through StoreDetailService and StoreShareService, and
 * passes their results to the one ShareView. Each call's StoreCallback splits the result into
 * onSuccess with the content and onFailure with a message. The report details and reasons drop
 * failures. Submitting a report toasts the failure message on the given context. The share list
 * always reports back, so the view can tell an empty list from a failure.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.ReportReasonEntity;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.comment.ReportDetailsInfo;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreDetailService;
import com.torvenix.pellanix.mvp.contract.ShareContract;

import java.util.List;
import java.util.Map;

public class MyShareSharePresenter implements ShareContract.SharePresenter {

    private final ShareContract.ShareView view;

    public MyShareSharePresenter(ShareContract.ShareView view) {
        this.view = view;
    }

    @Override
    public void loadReportDetails(Map<String, Object> params) {
        // A failure is ignored, so the view keeps whatever report details it already shows.
        StoreDetailService.get().reportDetails(params).enqueue(new StoreCallback<ReportDetailsInfo>() {
            @Override
            protected void onSuccess(ReportDetailsInfo content) {
                view.showReportDetails(content);
            }

            @Override
            protected void onFailure(String msg) {
            }
        });
    }

    @Override
    public void loadReportReasons(Map<String, Object> params) {
        // As with the details, a failed load of reasons leaves the view untouched.
        StoreDetailService.get().reportReasons(params).enqueue(new StoreCallback<List<ReportReasonEntity>>() {
            @Override
            protected void onSuccess(List<ReportReasonEntity> content) {
                view.showReportReasons(content);
            }

            @Override
            protected void onFailure(String msg) {
            }
        });
    }

    @Override
    public void submitReport(Context context, Map<String, Object> params) {
        // The context is used only to toast the server's failure message; success tells the view
        // with no content.
        StoreDetailService.get().reportComment(params).enqueue(new StoreCallback<CommonSuccessBean>() {
            @Override
            protected void onSuccess(CommonSuccessBean content) {
                view.onReportSuccess();
            }

            @Override
            protected void onFailure(String msg) {
                ToastUtils.show(context, msg);
            }
        });
    }

    @Override
    public void loadShares(Map<String, Object> params) {
        com.torvenix.pellanix.http.StoreShareService.get().myShares(params).enqueue(new StoreCallback<List<com.torvenix.pellanix.data.appdetails.AppInfoEntity>>() {
            @Override
            protected void onSuccess(List<com.torvenix.pellanix.data.appdetails.AppInfoEntity> content) {
                // Null content becomes an empty list, so a null from onSharesLoaded means only
                // that the request failed. For example, a successful reply with no list gives an
                // empty list, while a network failure gives null.
                view.onSharesLoaded(content == null ? new java.util.ArrayList<>() : content);
            }

            @Override
            protected void onFailure(String msg) {
                view.onSharesLoaded(null);
            }
        });
    }
}
